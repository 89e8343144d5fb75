package app.editor.toolmenu

import app.AppSettings
import app.editor.model.RatioIconModel

object AspectRatioPresets {
    /**
     * ratioWidth takes the label's second term and ratioHeight the first, so "9:16" stores 16 and
     * 9.
     */
    val aspectRatios = ArrayList<RatioIconModel>().apply {
        // Original alone has 0 for both ratio terms.
        add(
            RatioIconModel(
                102,
                AppSettings.strings.original,
                RatioIcons.original,
                0f,
                0f,
                42f,
                42f
            )
        )
        // The last two values follow the label's shape: 33 and 59 for 9:16, 59 and 34 for 16:9.
        add(
            RatioIconModel(
                201,
                "9:16",
                RatioIcons.ratio9by16,
                ratioWidth = 16f,
                ratioHeight= 9f,
                33f,
                59f)
        )
        add(
            RatioIconModel(
                203,
                "16:9",
                RatioIcons.ratio16by9,
                ratioWidth = 9f,
                ratioHeight = 16f,
                59f,
                34f,
            )
        )

        // Id 202 sits after 203, so ids do not follow list position.
        add(
            RatioIconModel(
                202,
                "1:1",
                RatioIcons.ratio1by1,
                ratioWidth = 1f,
                ratioHeight = 1f,
                40f,
                40f,
            )
        )

        add(
            RatioIconModel(
                204,
                "4:3",
                RatioIcons.ratio16by9,
                ratioWidth = 3f,
                ratioHeight = 4f,
                49f,
                35f,
            )
        )

        add(
            RatioIconModel(
                205,
                "3:4",
                RatioIcons.ratio3by4,
                ratioWidth = 4f,
                ratioHeight = 3f,
                35f,
                48f,
            )
        )

        // 185 by 90 is about 2.06 to 1.
        add(
            RatioIconModel(
                210,
                "5.8\"",
                RatioIcons.ratio5point8,
                ratioWidth = 185f,
                ratioHeight = 90f,
                28f,
                58f,
            )
        )

        add(
            RatioIconModel(
                206,
                "2:1",
                RatioIcons.ratio2by1,
                ratioWidth = 1f,
                ratioHeight = 2f,
                65f,
                33f,
            )
        )

        // Scaling by 100 keeps 2.35:1 exact as 235 and 100.
        add(
            RatioIconModel(
                207,
                "2.35:1",
                RatioIcons.ratio235by1,
                ratioWidth = 100f,
                ratioHeight = 235f,
                76f,
                33f,
            )
        )

        add(
            RatioIconModel(
                208,
                "1.85:1",
                RatioIcons.ratio185by1,
                ratioWidth = 100f,
                ratioHeight = 185f,
                60f,
                33f,
            )
        )
    }
}
