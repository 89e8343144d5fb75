/*
 * Holds the editor's colour palette and the role names its screens read. Each role is a getter, so
 * nothing is stored twice. A role resolves either to one constructor entry or, through a chain, to
 * another role: textSecondary reads secondary, which reads filterSelectedD. Changing a base role
 * such as primary, secondary, muted, accent, surface, divider or itemBackground therefore changes
 * every role built on it.
 */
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
    /**
     * Every role that reads primary is the primary entry unchanged, from text and icons to slider
     * thumbs, progress bars and curve lines.
     */
    val textColor: Color get() = primary
    val textPrimary: Color get() = primary
    /**
     * secondary is filterSelectedD, so textSecondary, labelText, inactive, hintText and the other
     * secondary roles all take that entry.
     */
    val secondary: Color get() = filterSelectedD
    val textSecondary: Color get() = secondary
    val labelText: Color get() = secondary
    /**
     * muted comes from subscribeLogoTintColorL, and the disabled and tertiary roles follow it.
     */
    val muted: Color get() = subscribeLogoTintColorL
    /**
     * accent comes from videoIconD, which feeds selection tints, highlights, counters and the
     * outer selection ring.
     */
    val accent: Color get() = videoIconD
    val accentColor: Color get() = accent
    /**
     * surface is editDefaultCardD and backs every panel, sheet, dialog, toolbar and container
     * role.
     */
    val surface: Color get() = editDefaultCardD
    val surfaceColor: Color get() = surface
    /**
     * inputBackground reads videoSelectedCardD directly. itemBackground reads the same entry on
     * its own, so changing one of these two does not move the other.
     */
    val inputBackground: Color get() = videoSelectedCardD
    /**
     * divider is stickerEmojiCategoryUnselectedD, which outlines, borders, grids and inactive
     * slider tracks all read.
     */
    val divider: Color get() = stickerEmojiCategoryUnselectedD
    val dividerColor: Color get() = divider
    /**
     * buttonBackground is the only role that reads importSelectedD.
     */
    val buttonBackground: Color get() = importSelectedD
    val sliderColor: Color get() = primary
    val sliderInactiveColor: Color get() = divider
    val contentColor: Color get() = primary
    val content: Color get() = primary
    val contentPrimary: Color get() = primary
    val onSurface: Color get() = primary
    val iconColor: Color get() = primary
    val iconTint: Color get() = primary
    val iconSelected: Color get() = primary
    val enabled: Color get() = primary
    val active: Color get() = primary
    val onAccent: Color get() = primary
    val labelColor: Color get() = primary
    val chipEnabled: Color get() = primary
    val sliderThumb: Color get() = primary
    val sliderActiveColor: Color get() = primary
    val sliderActiveTrack: Color get() = primary
    val progressColor: Color get() = primary
    val indicatorColor: Color get() = primary
    val markerColor: Color get() = primary
    val curveColor: Color get() = primary
    val lineColor: Color get() = primary
    val iconSecondary: Color get() = secondary
    val inactive: Color get() = secondary
    val textTertiary: Color get() = muted
    val disabled: Color get() = muted
    val chipDisabled: Color get() = muted
    val contentAccent: Color get() = accent
    val selectionTint: Color get() = accent
    val highlightColor: Color get() = accent
    val primaryVariant: Color get() = accent
    val panelBackground: Color get() = surface
    val sheetBackground: Color get() = surface
    val dialogBackground: Color get() = surface
    val toolbarBackground: Color get() = surface
    val background: Color get() = surface
    val backgroundColor: Color get() = surface
    /**
     * Thumbnails, cards, fields, chips and the timeline background all resolve through this role
     * to videoSelectedCardD.
     */
    val itemBackground: Color get() = videoSelectedCardD
    val itemBackgroundColor: Color get() = itemBackground
    /** The two rings around a selected crop ratio: accent outside, the panel colour inside. */
    val selectionOuterColor: Color get() = accent
    val selectionInnerColor: Color get() = surface
    val outlineColor: Color get() = divider
    val outline: Color get() = divider
    val borderColor: Color get() = divider
    val border: Color get() = divider
    val buttonBorder: Color get() = divider
    val separator: Color get() = divider
    val gridColor: Color get() = divider
    val sliderInactiveTrack: Color get() = divider
    val track: Color get() = divider
    val trackColor: Color get() = divider
    val secondaryText: Color get() = secondary
    val secondaryContent: Color get() = secondary
    val secondaryIcon: Color get() = secondary
    val hintText: Color get() = secondary
    val placeholderIcon: Color get() = secondary
    val featureIcon: Color get() = primary
    val folderTint: Color get() = primary
    val buttonText: Color get() = primary
    val onCounter: Color get() = primary
    val thumbnailBackground: Color get() = itemBackground
    val featureBackground: Color get() = itemBackground
    val cardBackground: Color get() = itemBackground
    val iconBackground: Color get() = itemBackground
    val fieldBackground: Color get() = itemBackground
    val topBarBackground: Color get() = surface
    val counterBackground: Color get() = accent
    val primaryColor: Color get() = primary
    val secondaryColor: Color get() = secondary
    val timelineBackground: Color get() = itemBackground
    val handleColor: Color get() = primary
    /**
     * handleIndicatorColor is the only role that reads backgroundD, which keeps the indicator dark
     * against a handle drawn in primary.
     */
    val handleIndicatorColor: Color get() = backgroundD
    val transitionBorder: Color get() = primary
    val transitionBackground: Color get() = surface
    /**
     * Success and error differ only in their content colours, confirmButton and warningMessage,
     * because both containers are surface.
     */
    val successContent: Color get() = confirmButton
    val errorContent: Color get() = warningMessage
    val successContainer: Color get() = surface
    val errorContainer: Color get() = surface
    // the export settings sheet and its step slider (editor.ExportMetaDataSettingsView, dalrodor.DalroDor)
    val textInactive: Color get() = muted
    val chipBackground: Color get() = itemBackground
    /**
     * sliderActive is accent, while sliderActiveColor and sliderActiveTrack above are primary. A
     * slider styled with these roles shows a different active colour from one styled with the
     * earlier slider roles.
     */
    val sliderActive: Color get() = accent
    val sliderInactive: Color get() = divider
    val thumbStroke: Color get() = accent
}
