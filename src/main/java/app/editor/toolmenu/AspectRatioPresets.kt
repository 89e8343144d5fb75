/*
 * Builds the ordered list of aspect-ratio presets once, when the object is first accessed. Each
 * entry carries an id, a label, an icon, a height term, a width term and two more values. The
 * first entry has both ratio terms set to 0, unlike every other entry.
 */
package app.editor.toolmenu

import app.AppSettings
import app.editor.model.RatioIconModel

object AspectRatioPresets {
    /**
     * ratioH takes the label's second term and ratioW the first, so "9:16" stores 16 and
     * 9.
     */
    val aspectRatios = ArrayList<RatioIconModel>().apply {
        // The label is read from AppSettings.languageStrings.original once, when the list is
        // built, so a language change afterwards leaves this entry's text as it was.
        add(
            RatioIconModel(
                102,
                AppSettings.languageStrings.original,
                ButtonConstants.secondIcon,
                0f,
                0f,
                42f,
                42f
            )
        )
        add(
            RatioIconModel(
                201,
                "9:16",
                ButtonConstants.ratio9x16Icon,
                ratioH = 16f,
                ratioW = 9f,
                33f,
                59f)
        )
        add(
            RatioIconModel(
                203,
                "16:9",
                ButtonConstants.ratio16x9Icon,
                ratioH = 9f,
                ratioW = 16f,
                59f,
                34f,
            )
        )

        // Ids do not follow list order: 202 is added after 203, and 210 before 206, so an entry
        // cannot be found by treating its id as an offset into the list.
        add(
            RatioIconModel(
                202,
                "1:1",
                ButtonConstants.ratio1x1Icon,
                ratioH = 1f,
                ratioW = 1f,
                40f,
                40f,
            )
        )

        add(
            RatioIconModel(
                204,
                "4:3",
                ButtonConstants.ratio16x9Icon,
                ratioH = 3f,
                ratioW = 4f,
                49f,
                35f,
            )
        )

        add(
            RatioIconModel(
                205,
                "3:4",
                ButtonConstants.ratio3x4Icon,
                ratioH = 4f,
                ratioW = 3f,
                35f,
                48f,
            )
        )

        // This label names no ratio; the terms 90 wide by 185 high give a width-to-height quotient
        // of about 0.486.
        add(
            RatioIconModel(
                210,
                "5.8\"",
                ButtonConstants.ratio5x8Icon,
                ratioH = 185f,
                ratioW = 90f,
                28f,
                58f,
            )
        )

        add(
            RatioIconModel(
                206,
                "2:1",
                ButtonConstants.ratio2x1Icon,
                ratioH = 1f,
                ratioW = 2f,
                65f,
                33f,
            )
        )

        // Decimal ratios are scaled by 100, so 235 over 100 gives 2.35 here and 185 over 100 gives
        // 1.85 in the next entry.
        add(
            RatioIconModel(
                207,
                "2.35:1",
                ButtonConstants.ratio235x1Icon,
                ratioH = 100f,
                ratioW = 235f,
                76f,
                33f,
            )
        )

        add(
            RatioIconModel(
                208,
                "1.85:1",
                ButtonConstants.ratio185x1Icon,
                ratioH = 100f,
                ratioW = 185f,
                60f,
                33f,
            )
        )
    }
}
