/*
 * Defines a fixed scale of Compose TextStyle values, one per size group and weight, followed by
 * role names that point at those same instances. Sizes run from 7sp to 30sp, each group with its
 * own line height, and only the 10sp group adds letter spacing. Because the role names are plain
 * references, changing a base style changes every role that points at it. Object properties are
 * set in declaration order, so a role name must stay below the style it refers to, or it would be
 * read before that style is set.
 */
package app.editor.toolmenu

import androidx.compose.ui.unit.sp
import app.AppSettings
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign

/**
 * Every style shares FontFamily.Default; Bold, SemiBold, Medium and Regular map to weights 700, 600, 500 and
 * 400.
 */
object TextStyles {
    /**
     * 8sp text with a 12sp line height gives a ratio of 1.5, and the other 8sp styles below share
     * it.
     */
    val extraSmallBold = TextStyle(
        fontSize = 8.sp,
        fontWeight = FontWeight(700),
        fontFamily = FontFamily.Default,
        lineHeight = 12.sp,
    )

    val extraSmallSemiBold = TextStyle(
        fontSize = 8.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily.Default,
        lineHeight = 12.sp,
    )

    val extraSmallMedium = TextStyle(
        fontSize = 8.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily.Default,
        lineHeight = 12.sp,
    )

    /**
     * Breaks from its 8sp group with 9sp text and a 14sp line height.
     */
    val extraSmallRegular = TextStyle(
        fontSize = 9.sp,
        fontWeight = FontWeight(400),
        fontFamily = FontFamily.Default,
        lineHeight = 14.sp,
    )

    /**
     * Weight 400, the same as extraSmallRegular; only its 7sp size and 12sp line height set it
     * apart.
     */
    val extraSmallLight = TextStyle(
        fontSize = 7.sp,
        fontWeight = FontWeight(400),
        fontFamily = FontFamily.Default,
        lineHeight = 12.sp,
    )


    /**
     * The 10sp group is the only one with letterSpacing, 0.06sp, and it uses 16sp lines.
     */
    val smallBold = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight(700),
        fontFamily = FontFamily.Default,
        letterSpacing = 0.06.sp,
        lineHeight = 16.sp,
    )

    /**
     * The only style with a color; AppSettings.strings.labelText is read once, when TextStyles is
     * first used, so later changes do not reach it.
     */
    val smallSemiBold = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily.Default,
        letterSpacing = 0.06.sp,
        lineHeight = 16.sp,
        color = AppSettings.strings.labelText,
    )

    val smallMedium = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily.Default,
        letterSpacing = 0.06.sp,
        lineHeight = 16.sp,
    )

    val smallRegular = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight(400),
        fontFamily = FontFamily.Default,
        letterSpacing = 0.06.sp,
        lineHeight = 16.sp,
    )


    /**
     * The 12sp group uses 18sp lines, again a ratio of 1.5.
     */
    val mediumBold = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight(700),
        fontFamily = FontFamily.Default,
        lineHeight = 18.sp,
    )

    val mediumSemiBold = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily.Default,
        lineHeight = 18.sp,
    )

    val mediumMedium = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily.Default,
        lineHeight = 18.sp,
    )

    val mediumRegular = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight(400),
        fontFamily = FontFamily.Default,
        lineHeight = 18.sp,
    )

    /**
     * 14sp text on 20sp lines, about 1.43 times the size.
     */
    val largeBold = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight(700),
        fontFamily = FontFamily.Default,
        lineHeight = 20.sp,
    )

    val largeSemiBold = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily.Default,
        lineHeight = 20.sp,
    )

    val largeMedium = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily.Default,
        lineHeight = 20.sp,
    )

    val largeRegular = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight(400),
        fontFamily = FontFamily.Default,
        lineHeight = 20.sp,
    )

    /**
     * 16sp text on 24sp lines, a ratio of 1.5.
     */
    val extraLargeBold = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(700),
        fontFamily = FontFamily.Default,
        lineHeight = 24.sp,
    )

    val extraLargeSemiBold = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily.Default,
        lineHeight = 24.sp,
    )

    val extraLargeMedium = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily.Default,
        lineHeight = 24.sp,
    )

    val extraLargeRegular = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(400),
        fontFamily = FontFamily.Default,
        lineHeight = 24.sp,
    )

    /**
     * 18sp text on 28sp lines, about 1.56 times the size.
     */
    val xxLargeBold = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight(700),
        fontFamily = FontFamily.Default,
        lineHeight = 28.sp,
    )

    val xxLargeSemiBold = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily.Default,
        lineHeight = 28.sp,
    )

    val xxLargeMedium = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily.Default,
        lineHeight = 28.sp,
    )

    val xxLargeRegular = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight(400),
        fontFamily = FontFamily.Default,
        lineHeight = 28.sp,
    )

    /**
     * The 20sp group; its regular, medium and semi-bold styles use 30sp lines.
     */
    val displayLargeBold = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight(700),
        fontFamily = FontFamily.Default,
        lineHeight = 24.sp,
    )

    val displayLargeSemiBold = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily.Default,
        lineHeight = 30.sp,
    )

    val displayLargeMedium = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily.Default,
        lineHeight = 30.sp,
    )

    val displayLargeRegular = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight(400),
        fontFamily = FontFamily.Default,
        lineHeight = 30.sp,
    )

    /**
     * The 24sp group uses 32sp lines; displayMedium and displayRegular belong to it, though their
     * names drop the size word.
     */
    val displayXLargeBold = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight(700),
        fontFamily = FontFamily.Default,
        lineHeight = 32.sp,
    )

    val displayXLargeSemiBold = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily.Default,
        lineHeight = 32.sp,
    )

    val displayMedium = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily.Default,
        lineHeight = 32.sp,
    )

    val displayRegular = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight(400),
        fontFamily = FontFamily.Default,
        lineHeight = 32.sp,
    )

    /**
     * 30sp text on 38sp lines, about 1.27 times the size.
     */
    val displayXXLargeBold = TextStyle(
        fontSize = 30.sp,
        fontWeight = FontWeight(700),
        fontFamily = FontFamily.Default,
        lineHeight = 38.sp,
    )

    val displayXXLargeSemiBold = TextStyle(
        fontSize = 30.sp,
        fontWeight = FontWeight(600),
        fontFamily = FontFamily.Default,
        lineHeight = 38.sp,
    )

    val displayXXLargeMedium = TextStyle(
        fontSize = 30.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily.Default,
        lineHeight = 38.sp,
    )

    val displayXXLargeRegular = TextStyle(
        fontSize = 30.sp,
        fontWeight = FontWeight(400),
        fontFamily = FontFamily.Default,
        lineHeight = 38.sp,
    )

    /**
     * The only style that sets textAlign, centring its text, at 11sp, a size outside the scale
     * above.
     */
    val mediumTitle = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily.Default,
        lineHeight = 18.sp,
        textAlign = TextAlign.Center,
    )

    /**
     * 13sp, another size outside the scale, with the 18sp line height of the 12sp group.
     */
    val mediumSubtitle = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily.Default,
        lineHeight = 18.sp,
    )

    // Role names the screens use, each one of the styles above.
    val body = mediumRegular
    /**
     * The same instance as valueText, VALUE, smallText, hint and chipNormal, so none of them can
     * be styled apart without giving it its own TextStyle.
     */
    val bodySmall = smallRegular
    val bodyMedium = mediumMedium
    val bodyStyle = mediumRegular
    val regular = mediumRegular
    val input = mediumRegular
    val label = smallMedium
    val labelStyle = smallMedium
    /**
     * label, labelStyle, LABEL and itemLabel all point at smallMedium.
     */
    val LABEL = smallMedium
    val itemLabel = smallMedium
    val title = largeSemiBold
    val titleStyle = largeSemiBold
    val TITLE = largeSemiBold
    val titleSmall = mediumSemiBold
    val titleMedium = largeMedium
    val caption = extraSmallRegular
    /**
     * Buttons share mediumSemiBold with titleSmall.
     */
    val button = mediumSemiBold
    val buttonText = mediumSemiBold
    val valueText = smallRegular
    val valueStyle = smallRegular
    val VALUE = smallRegular
    val smallText = smallRegular
    /**
     * timer, both timestamps and counter all use the 8sp medium-weight style.
     */
    val timer = extraSmallMedium
    val timeLabel = extraSmallMedium
    val START_TIMESTAMP = extraSmallMedium
    val END_TIMESTAMP = extraSmallMedium
    /**
     * A checked option is one weight step heavier than an unchecked one: 500 against 400, both at
     * 12sp.
     */
    val optionChecked = mediumMedium
    val optionUnchecked = mediumRegular
    val display = displayRegular
    /**
     * Selected chips get smallSemiBold's color, and no other role sets one; chipNormal leaves
     * color unspecified, so Compose falls back to the text's surrounding color.
     */
    val chipSelected = smallSemiBold
    val chipNormal = smallRegular
    val captionStyle = extraSmallRegular
    val hint = smallRegular
    val counter = extraSmallMedium
    val optionLabel = mediumMedium
}
