package app.lifecycle.ui.list

/**
 * An item that a list shows with a title and a picture.
 */
interface TitledItem {
    val title: String?
    val pictureUrl: String?
}
