/*
 * Builds the Compose modifiers shared by the slider panels: fixed-width surfaces, headers, tracks,
 * spacers, dividers and an optional accent border. Most sizes pass through
 * AppSettings.scaleDimension so they scale together, while sliderRowModifier and optionalModifier
 * use raw dp values. The class keeps no state, and each call returns a new Modifier chain. Chain
 * order matters: a shadow or background covers the size set before any padding that follows it.
 */
package app.ui.master

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.AppSettings

// Shared modifiers for the slider panels
class ModifierFactory {
    /** Dims a control that is shown but disabled (ColorPanel's header while no colour is chosen). */
    fun disabledModifier(index: Int, disabled: Boolean): Modifier =
        if (disabled) Modifier.alpha(0.5f) else Modifier

    /**
     * The shadow uses the default rectangular shape, while the background rounds only the top
     * corners. The height defaults to scaled 198 inside a scaled 360 width.
     */
    fun threeSixtySliderModifier(
        height: Dp = AppSettings.scaleDimension(198f)
    ): Modifier = Modifier
        .shadow(elevation = AppSettings.scaleDimension(20f))
        .size(AppSettings.scaleDimension(360f), height)
        .background(
            color = AppSettings.strings.surfaceColor,
            shape = RoundedCornerShape(
                topStart = AppSettings.scaleDimension(12f),
                topEnd = AppSettings.scaleDimension(12f)
            )
        )

    /**
     * Same surface as the panel but without a shadow. The 8 start and end padding comes after the
     * background, so the colour fills the whole track while the content is inset.
     */
    fun sliderTrackModifier(
        height: Dp = AppSettings.scaleDimension(40f)
    ): Modifier = Modifier
        .size(AppSettings.scaleDimension(360f), height)
        .background(
            color = AppSettings.strings.surfaceColor,
            shape = RoundedCornerShape(
                topStart = AppSettings.scaleDimension(12f),
                topEnd = AppSettings.scaleDimension(12f)
            )
        )
        .padding(start = AppSettings.scaleDimension(8f), end = AppSettings.scaleDimension(8f))

    /**
     * Fixed 360 by 68 header box. Padding follows the size, so content is inset by 16 on start,
     * top and bottom within those bounds, with no end inset.
     */
    fun sliderHeaderModifier(): Modifier = Modifier
        .width(AppSettings.scaleDimension(360f))
        .height(AppSettings.scaleDimension(68f))
        .padding(
            start = AppSettings.scaleDimension(16f),
            top = AppSettings.scaleDimension(16f),
            bottom = AppSettings.scaleDimension(16f)
        )

    /**
     * Sizes to scaled width 360 and the given height, then insets by the Dp paddings as passed,
     * without scaling. All paddings default to zero.
     */
    fun sliderPaddingModifier(
        height: Dp = AppSettings.scaleDimension(198f),
        top: Dp = 0.dp,
        bottom: Dp = 0.dp,
        start: Dp = 0.dp,
        end: Dp = 0.dp
    ): Modifier = Modifier
        .size(AppSettings.scaleDimension(360f), height)
        .padding(start = start, top = top, end = end, bottom = bottom)

    /**
     * Fills the available width instead of a fixed 360 and uses unscaled 12dp corners and 20dp
     * elevation. The shadow and background share the same top-rounded shape, so their outlines
     * match.
     */
    fun sliderRowModifier(): Modifier {
        val cornerRadius = 12.dp
        return Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 20.dp,
                shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
            )
            .background(
                color = AppSettings.strings.surfaceColor,
                shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
            )
    }

    /**
     * Height and bottom padding are raw floats that are scaled here, so callers pass design units,
     * not Dp. The defaults give scaled 158 height, scaled 2 bottom padding and 16 on each side.
     */
    fun sliderSpacerModifier(
        height: Float = 158f,
        bottomPadding: Float = 2f
    ): Modifier = Modifier
        .fillMaxWidth()
        .height(AppSettings.scaleDimension(height))
        .padding(
            start = AppSettings.scaleDimension(16f),
            top = AppSettings.scaleDimension(0f),
            end = AppSettings.scaleDimension(16f),
            bottom = AppSettings.scaleDimension(bottomPadding)
        )

    /**
     * Returns the plain Modifier when condition is false. Otherwise it returns an accent border
     * sized by flags: flags 6 gives a 2dp border with 8 percent corners, and flags 0 gives 1dp
     * with 4 percent.
     */
    fun optionalModifier(
        flags: Int,
        condition: Boolean
    ): Modifier {
        // Bit 2 selects a 2dp border (else 1dp), bit 4 an 8% corner (else 4%)
        val borderWidth = if ((flags and 2) != 0) 2 else 1
        val cornerPercent = if ((flags and 4) != 0) 8 else 4
        val modifier = Modifier
        return if (condition) {
            modifier.border(
                width = (if (!condition) 0 else borderWidth).dp,
                color = if (condition) AppSettings.strings.accentColor else Color.Transparent,
                shape = RoundedCornerShape(cornerPercent)
            )
        } else {
            modifier
        }
    }

    /**
     * Square divider block of scaled size 70, filled with the divider colour at half alpha and
     * rounded by 10 percent.
     */
    fun sliderDividerModifier(): Modifier = Modifier
        .size(AppSettings.scaleDimension(70f))
        .background(
            color = AppSettings.strings.dividerColor.copy(alpha = 0.5f),
            shape = RoundedCornerShape(10)
        )
}
