package app.editor.model

import androidx.compose.ui.graphics.Color

/**
 * The editor's colour palette (ColorPalette.palette). The derived names are the roles its callers
 * read, each taken from one palette entry.
 */
class AppTheme(
    val backgroundL: Color,
    val backgroundL_Alt: Color,
    val backgroundD: Color,
    val backgroundD_Alt: Color,
    val filterSelectedD: Color,
    val filterUnSelectedD: Color,
    val editDefaultCardD: Color,
    val editSelectedCardD: Color,
    val editUnselectedIconD: Color,
    val videoDefaultCardD: Color,
    val videoSelectedCardD: Color,
    val videoIconD: Color,
    val importSelectedD: Color,
    val importUnselectedD: Color,
    val importTextD: Color,
    val primary: Color,
    val warningMessage: Color,
    val confirmButton: Color,
    val imageBottomBarBgL: Color,
    val subscribeLogoTintColorL: Color,
    val importUnselectedL: Color,
    val playVideoBgD: Color,
    val playVideoIconTintSelectedD: Color,
    val playVideoIconTintUnSelectedD: Color,
    val removeVideoBgD: Color,
    val addMediaBackgroundD: Color,
    val addMediaIconD: Color,
    val stickerEmojiBgD: Color,
    val stickerEmojiCategoryUnselectedD: Color,
    val videoThumbnailTintL: Color
) {
    val textColor: Color get() = primary
    val textPrimary: Color get() = primary
    val secondary: Color get() = filterSelectedD
    val textSecondary: Color get() = secondary
    val labelText: Color get() = secondary
    val muted: Color get() = subscribeLogoTintColorL
    val accent: Color get() = videoIconD
    val accentColor: Color get() = accent
    val surface: Color get() = editDefaultCardD
    val surfaceColor: Color get() = surface
    val inputBackground: Color get() = videoSelectedCardD
    val divider: Color get() = stickerEmojiCategoryUnselectedD
    val dividerColor: Color get() = divider
    val buttonBackground: Color get() = importSelectedD
    val sliderColor: Color get() = primary
    val sliderInactiveColor: Color get() = divider
}
