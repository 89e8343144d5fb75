package app.editor.toolmenu

import Fc.B_2
import app.AppSettings
import b1.E0_2
import f1.C_2
import f1.o_2

/**
 * Every style shares o_2.l; Bold, SemiBold, Medium and Regular map to weights 700, 600, 500 and
 * 400.
 */
object TextStyles {
    /**
     * Line height is 1.5 times the size here: 12 over 8.
     */
    val extraSmallBold = E0_2(
        fontSize = B_2.c(8),
        fontWeight = C_2(700),
        fontFamily = o_2.l,
        lineHeight = B_2.c(12),
    )

    val extraSmallSemiBold = E0_2(
        fontSize = B_2.c(8),
        fontWeight = C_2(600),
        fontFamily = o_2.l,
        lineHeight = B_2.c(12),
    )

    val extraSmallMedium = E0_2(
        fontSize = B_2.c(8),
        fontWeight = C_2(500),
        fontFamily = o_2.l,
        lineHeight = B_2.c(12),
    )

    /**
     * Size 9 with line height 14, about 1.56 times, differs from the size 8 of its tier.
     */
    val extraSmallRegular = E0_2(
        fontSize = B_2.c(9),
        fontWeight = C_2(400),
        fontFamily = o_2.l,
        lineHeight = B_2.c(14),
    )

    /**
     * Size 7 keeps the tier's 12 line height, about 1.71 times.
     */
    val extraSmallLight = E0_2(
        fontSize = B_2.c(7),
        fontWeight = C_2(400),
        fontFamily = o_2.l,
        lineHeight = B_2.c(12),
    )


    /**
     * Only the small tier adds letter spacing 0.06; its line height is 16 over 10, or 1.6.
     */
    val smallBold = E0_2(
        fontSize = B_2.c(10),
        fontWeight = C_2(700),
        fontFamily = o_2.l,
        letterSpacing = B_2.b(0.06),
        lineHeight = B_2.c(16),
    )

    /**
     * The only style with a color; AppSettings.colors.labelText is read once, when TextStyles is
     * first used, so later changes do not reach it.
     */
    val smallSemiBold = E0_2(
        fontSize = B_2.c(10),
        fontWeight = C_2(600),
        fontFamily = o_2.l,
        letterSpacing = B_2.b(0.06),
        lineHeight = B_2.c(16),
        color = AppSettings.colors.labelText,
    )

    val smallMedium = E0_2(
        fontSize = B_2.c(10),
        fontWeight = C_2(500),
        fontFamily = o_2.l,
        letterSpacing = B_2.b(0.06),
        lineHeight = B_2.c(16),
    )

    val smallRegular = E0_2(
        fontSize = B_2.c(10),
        fontWeight = C_2(400),
        fontFamily = o_2.l,
        letterSpacing = B_2.b(0.06),
        lineHeight = B_2.c(16),
    )


    /**
     * 18 over 12 gives a line height of 1.5 times the size.
     */
    val mediumBold = E0_2(
        fontSize = B_2.c(12),
        fontWeight = C_2(700),
        fontFamily = o_2.l,
        lineHeight = B_2.c(18),
    )

    val mediumSemiBold = E0_2(
        fontSize = B_2.c(12),
        fontWeight = C_2(600),
        fontFamily = o_2.l,
        lineHeight = B_2.c(18),
    )

    val mediumMedium = E0_2(
        fontSize = B_2.c(12),
        fontWeight = C_2(500),
        fontFamily = o_2.l,
        lineHeight = B_2.c(18),
    )

    val mediumRegular = E0_2(
        fontSize = B_2.c(12),
        fontWeight = C_2(400),
        fontFamily = o_2.l,
        lineHeight = B_2.c(18),
    )

    /**
     * 20 over 14 is about 1.43.
     */
    val largeBold = E0_2(
        fontSize = B_2.c(14),
        fontWeight = C_2(700),
        fontFamily = o_2.l,
        lineHeight = B_2.c(20),
    )

    val largeSemiBold = E0_2(
        fontSize = B_2.c(14),
        fontWeight = C_2(600),
        fontFamily = o_2.l,
        lineHeight = B_2.c(20),
    )

    val largeMedium = E0_2(
        fontSize = B_2.c(14),
        fontWeight = C_2(500),
        fontFamily = o_2.l,
        lineHeight = B_2.c(20),
    )

    val largeRegular = E0_2(
        fontSize = B_2.c(14),
        fontWeight = C_2(400),
        fontFamily = o_2.l,
        lineHeight = B_2.c(20),
    )

    /**
     * 24 over 16 is 1.5.
     */
    val extraLargeBold = E0_2(
        fontSize = B_2.c(16),
        fontWeight = C_2(700),
        fontFamily = o_2.l,
        lineHeight = B_2.c(24),
    )

    val extraLargeSemiBold = E0_2(
        fontSize = B_2.c(16),
        fontWeight = C_2(600),
        fontFamily = o_2.l,
        lineHeight = B_2.c(24),
    )

    val extraLargeMedium = E0_2(
        fontSize = B_2.c(16),
        fontWeight = C_2(500),
        fontFamily = o_2.l,
        lineHeight = B_2.c(24),
    )

    val extraLargeRegular = E0_2(
        fontSize = B_2.c(16),
        fontWeight = C_2(400),
        fontFamily = o_2.l,
        lineHeight = B_2.c(24),
    )

    /**
     * 28 over 18 is about 1.56.
     */
    val xxLargeBold = E0_2(
        fontSize = B_2.c(18),
        fontWeight = C_2(700),
        fontFamily = o_2.l,
        lineHeight = B_2.c(28),
    )

    val xxLargeSemiBold = E0_2(
        fontSize = B_2.c(18),
        fontWeight = C_2(600),
        fontFamily = o_2.l,
        lineHeight = B_2.c(28),
    )

    val xxLargeMedium = E0_2(
        fontSize = B_2.c(18),
        fontWeight = C_2(500),
        fontFamily = o_2.l,
        lineHeight = B_2.c(28),
    )

    val xxLargeRegular = E0_2(
        fontSize = B_2.c(18),
        fontWeight = C_2(400),
        fontFamily = o_2.l,
        lineHeight = B_2.c(28),
    )

    /**
     * Line height 24 here is 1.2 times the size; the other size-20 styles use 30.
     */
    val displayLargeBold = E0_2(
        fontSize = B_2.c(20),
        fontWeight = C_2(700),
        fontFamily = o_2.l,
        lineHeight = B_2.c(24),
    )

    val displayLargeSemiBold = E0_2(
        fontSize = B_2.c(20),
        fontWeight = C_2(600),
        fontFamily = o_2.l,
        lineHeight = B_2.c(30),
    )

    val displayLargeMedium = E0_2(
        fontSize = B_2.c(20),
        fontWeight = C_2(500),
        fontFamily = o_2.l,
        lineHeight = B_2.c(30),
    )

    val displayLargeRegular = E0_2(
        fontSize = B_2.c(20),
        fontWeight = C_2(400),
        fontFamily = o_2.l,
        lineHeight = B_2.c(30),
    )

    /**
     * 32 over 24 is about 1.33; displayMedium and displayRegular also belong to this size-24 tier.
     */
    val displayXLargeBold = E0_2(
        fontSize = B_2.c(24),
        fontWeight = C_2(700),
        fontFamily = o_2.l,
        lineHeight = B_2.c(32),
    )

    val displayXLargeSemiBold = E0_2(
        fontSize = B_2.c(24),
        fontWeight = C_2(600),
        fontFamily = o_2.l,
        lineHeight = B_2.c(32),
    )

    val displayMedium = E0_2(
        fontSize = B_2.c(24),
        fontWeight = C_2(500),
        fontFamily = o_2.l,
        lineHeight = B_2.c(32),
    )

    val displayRegular = E0_2(
        fontSize = B_2.c(24),
        fontWeight = C_2(400),
        fontFamily = o_2.l,
        lineHeight = B_2.c(32),
    )

    /**
     * 38 over 30 is about 1.27.
     */
    val displayXXLargeBold = E0_2(
        fontSize = B_2.c(30),
        fontWeight = C_2(700),
        fontFamily = o_2.l,
        lineHeight = B_2.c(38),
    )

    val displayXXLargeSemiBold = E0_2(
        fontSize = B_2.c(30),
        fontWeight = C_2(600),
        fontFamily = o_2.l,
        lineHeight = B_2.c(38),
    )

    val displayXXLargeMedium = E0_2(
        fontSize = B_2.c(30),
        fontWeight = C_2(500),
        fontFamily = o_2.l,
        lineHeight = B_2.c(38),
    )

    val displayXXLargeRegular = E0_2(
        fontSize = B_2.c(30),
        fontWeight = C_2(400),
        fontFamily = o_2.l,
        lineHeight = B_2.c(38),
    )

    /**
     * Size 11 with line height 18 sits outside the even-size tiers.
     */
    val mediumTitle = E0_2(
        fontSize = B_2.c(11),
        fontWeight = C_2(500),
        fontFamily = o_2.l,
        lineHeight = B_2.c(18),
        textAlign = 3,
    )

    /**
     * Size 13 shares the 18 line height of mediumTitle.
     */
    val mediumSubtitle = E0_2(
        fontSize = B_2.c(13),
        fontWeight = C_2(500),
        fontFamily = o_2.l,
        lineHeight = B_2.c(18),
    )
}
