/*
 * Holds one shared AppTheme built from fixed colour values, reachable as ColorPalette.palette
 * without making an instance. The companion object's initializers run once, on first access, in
 * the order written. The palette property is built first, then the init block runs and builds more
 * Color values, keeping none of them.
 */
package app.editor.model

import androidx.compose.ui.graphics.Color

class ColorPalette {

    companion object {

        /**
         * Named arguments tie each colour to its AppTheme parameter, so the order of these lines
         * does not matter. Literals above the Int range are Long literals and pick the Color(Long)
         * overload; smaller ones, such as 1509949439, pick Color(Int). Some keys share one value,
         * such as backgroundD and videoThumbnailTintL.
         */
        val palette = AppTheme(
            backgroundL = Color(4293956430),
            backgroundL_Alt = Color(4294916396),
            backgroundD = Color(3439329279),
            backgroundD_Alt = Color(4294967295),
            filterSelectedD = Color(2164260863),
            filterUnSelectedD = Color(4281343512),
            editDefaultCardD = Color(4279112215),
            editSelectedCardD = Color(4294967295),
            editUnselectedIconD = Color(4294676848),
            videoDefaultCardD = Color(4279441439),
            videoSelectedCardD = Color(4279770918),
            videoIconD = Color(4294604364),
            importSelectedD = Color(4281153088),
            importUnselectedD = Color(4293936184),
            importTextD = Color(4294604364),
            primary = Color(4294967295),
            warningMessage = Color(68704610617),
            confirmButton = Color(4281153088),
            imageBottomBarBgL = Color(4278466411),
            subscribeLogoTintColorL = Color(1509949439),
            importUnselectedL = Color(4294951757),
            playVideoBgD = Color(1509949439),
            playVideoIconTintSelectedD = Color(2735608343),
            playVideoIconTintUnSelectedD = Color(1276254029),
            removeVideoBgD = Color(4278733870),
            addMediaBackgroundD = Color(4283374614),
            addMediaIconD = Color(4293936184),
            stickerEmojiBgD = Color(4279677796),
            stickerEmojiCategoryUnselectedD = Color(4283587430),
            videoThumbnailTintL = Color(3439329279)
        )

        /**
         * Runs only after palette has been assigned, because companion initializers run in source
         * order, and nothing in it changes palette.
         */
        init {
            // Colors evaluated without being stored
            Color(4293956430)
            Color(4294916396)
            Color(4282864743)
            Color(4280101177)
            Color(4288193203)
            Color(4294963693)
            Color(4294967295)
            Color(4294967295)
            Color(4294604364)
            Color(4294967295)
            Color(4294967295)
            Color(4294604364)
            Color(4294112503)
            Color(4293936184)
            Color(4294604364)
            Color(4294967295)
            Color(4280101177)
            Color(4291876317)
            Color(4293391359)
            Color(4291876317)
            Color(4294951757)
            Color(4291876317)
            Color(2735608343)
            Color(1276254029)
            Color(4278733870)
            Color(4278733870)
            Color(4293936184)
            Color(4279677796)
            Color(4288193203)
            Color(16414284)
            Color(779647104)
        }

    }

}
