package app.editor.model

import androidx.compose.ui.graphics.Color as b
import androidx.compose.ui.graphics.Color as c

/**
 * Holds no instance state; the palette lives only in the companion object.
 */
class ColorPalette {

    /**
     * The companion is initialized once, on first access to ColorPalette, and every caller shares
     * its palette.
     */
    companion object {

        /**
         * Built before the init block runs, because companion initializers and init blocks run in
         * source order.
         */
        val palette = AppTheme(
            backgroundL = c(4293956430),
            backgroundL_Alt = c(4294916396),
            backgroundD = c(3439329279),
            backgroundD_Alt = c(4294967295),
            filterSelectedD = c(2164260863),
            filterUnSelectedD = c(4281343512),
            editDefaultCardD = c(4279112215),
            editSelectedCardD = c(4294967295),
            editUnselectedIconD = c(4294676848),
            videoDefaultCardD = c(4279441439),
            videoSelectedCardD = c(4279770918),
            videoIconD = c(4294604364),
            importSelectedD = c(4281153088),
            importUnselectedD = c(4293936184),
            importTextD = c(4294604364),
            primary = c(4294967295),
            warningMessage = c(68704610617),
            confirmButton = c(4281153088),
            imageBottomBarBgL = c(4278466411),
            subscribeLogoTintColorL = b(1509949439),
            importUnselectedL = c(4294951757),
            playVideoBgD = b(1509949439),
            playVideoIconTintSelectedD = c(2735608343),
            playVideoIconTintUnSelectedD = b(1276254029),
            removeVideoBgD = c(4278733870),
            addMediaBackgroundD = c(4283374614),
            addMediaIconD = c(4293936184),
            stickerEmojiBgD = c(4279677796),
            stickerEmojiCategoryUnselectedD = c(4283587430),
            videoThumbnailTintL = c(3439329279)
        )

        /**
         * Results are discarded, so only side effects of these calls matter, and they happen after
         * palette is assigned.
         */
        init {
            // Colors evaluated without being stored
            c(4293956430)
            c(4294916396)
            c(4282864743)
            c(4280101177)
            c(4288193203)
            c(4294963693)
            c(4294967295)
            c(4294967295)
            c(4294604364)
            c(4294967295)
            c(4294967295)
            c(4294604364)
            c(4294112503)
            c(4293936184)
            c(4294604364)
            c(4294967295)
            c(4280101177)
            c(4291876317)
            c(4293391359)
            c(4291876317)
            c(4294951757)
            c(4291876317)
            c(2735608343)
            b(1276254029)
            c(4278733870)
            c(4278733870)
            c(4293936184)
            c(4279677796)
            c(4288193203)
            b(16414284)
            b(779647104)
        }

    }

}
