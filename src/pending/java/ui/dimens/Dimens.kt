package ui.dimens

import display.ScreenSize

/**
 * The shorter screen side, which is the same in portrait and landscape.
 */
object Dimens {
    private val defaultWidth = ScreenSize.width.coerceAtMost(ScreenSize.height)

    /** Equivalent to dp16 */
    val spacingTiny = defaultWidth.toFloat() * 16

    /** Equivalent to dp20 */
    val spacingSmall = defaultWidth.toFloat() * 20

    /** Equivalent to dp24 */
    val spacingMedium = defaultWidth.toFloat() * 24

    /** Equivalent to dp32 */
    val spacingLarge = defaultWidth.toFloat() * 32
}
