package app.timeline

/**
 * Exposes a title and a caption that may be null, and a subtitle that may not.
 */
interface TitledItem {
    val title: String?
    val subtitle: String
    val caption: String?
}
