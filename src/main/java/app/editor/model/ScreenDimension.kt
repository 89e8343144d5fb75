/*
 * Holds screen height and width beside separate pixel counts.
 */
package app.editor.model

data class ScreenDimension(
    val height: Int,
    val width: Int,
    val heightPixel: Int,
    val widthPixel: Int
)
