/*
 * Lookup table from download command actions to small case numbers: START is 1, CANCEL is 2 and
 * CANCEL_NOTIF is 3.
 */
package app.download.actions;

import com.galvavo.service.download.DownloadService;

public final class DownloadActionMap {
    // Maps each action's ordinal to its case number in a switch over the actions
    public static final int[] $SwitchMap$com$galvavo$service$download$DownloadService$Command$Action = new int[DownloadService.Command.Action.values().length];

    static {
        // The array is sized to all actions, so any action not set here keeps 0 and matches none
        // of the numbered cases.
        $SwitchMap$com$galvavo$service$download$DownloadService$Command$Action[DownloadService.Command.Action.START.ordinal()] = 1;
        $SwitchMap$com$galvavo$service$download$DownloadService$Command$Action[DownloadService.Command.Action.CANCEL.ordinal()] = 2;
        $SwitchMap$com$galvavo$service$download$DownloadService$Command$Action[DownloadService.Command.Action.CANCEL_NOTIF.ordinal()] = 3;
    }
}
