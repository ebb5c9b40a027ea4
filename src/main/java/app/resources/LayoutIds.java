/*
 * Holds integer constants naming layout ids. Each is a static final int literal that the compiler
 * copies into any class using it, so a changed value reaches callers only after they are
 * recompiled. Values rise strictly down the file, keeping every id distinct, and span 2131427328
 * to 2131427467, above every id in DrawableIds.
 */
package app.resources;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
    /**
     * Lowest layout id. The abc_ entries that follow go up by one each time to abc_tooltip at
     * 2131427355, 28 ids in all.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_cascading_menu_item_layout = 2131427339;
    public static final int abc_dialog_title_material = 2131427340;
    public static final int abc_expanded_menu_layout = 2131427341;
    public static final int abc_list_menu_item_checkbox = 2131427342;
    public static final int abc_list_menu_item_icon = 2131427343;
    public static final int abc_list_menu_item_layout = 2131427344;
    public static final int abc_list_menu_item_radio = 2131427345;
    public static final int abc_popup_menu_header_item_layout = 2131427346;
    public static final int abc_popup_menu_item_layout = 2131427347;
    public static final int abc_screen_content_include = 2131427348;
    public static final int abc_screen_simple = 2131427349;
    public static final int abc_screen_simple_overlay_action_mode = 2131427350;
    public static final int abc_screen_toolbar = 2131427351;
    public static final int abc_search_dropdown_item_icons_2line = 2131427352;
    public static final int abc_search_view = 2131427353;
    public static final int abc_select_dialog_material = 2131427354;
    public static final int abc_tooltip = 2131427355;
    /**
     * custom_dialog stands alone at 2131427369, fourteen above abc_tooltip, and no id in this
     * class is one below or one above it.
     */
    public static final int custom_dialog = 2131427369;
    /**
     * The two notification action ids are adjacent (2131427449 and 2131427450). Values then jump
     * to 2131427457 and later to 2131427462, so a name's position in this file does not map to a
     * fixed offset.
     */
    public static final int notification_action = 2131427449;
    public static final int notification_action_tombstone = 2131427450;
    public static final int notification_template_custom_big = 2131427457;
    public static final int notification_template_icon_group = 2131427458;
    /**
     * From here to the end, six ids run one apart, 2131427462 through 2131427467, ending with the
     * highest layout value.
     */
    public static final int notification_template_part_chronometer = 2131427462;
    public static final int notification_template_part_time = 2131427463;
    public static final int select_dialog_item_material = 2131427464;
    public static final int select_dialog_multichoice_material = 2131427465;
    public static final int select_dialog_singlechoice_material = 2131427466;
    public static final int support_simple_spinner_dropdown_item = 2131427467;
}
