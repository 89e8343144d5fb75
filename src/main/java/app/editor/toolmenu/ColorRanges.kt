/*
 * Holds two lists, each with the same two values: 0, then 255.
 */
package app.editor.toolmenu

object ColorRanges {
    val ascending = listOf(
        0,
        255,
    )
    val descending = listOf(
        0,
        255
    )
}
