/*
 * Builds the editor's display descriptors: icon models, text models and EditorState bundles that
 * pair an icon with a label, sometimes with a row modifier and a spacer. Colours come from
 * AppSettings.strings, sizes from IconSizeType and SpacerType, and most icon builders go through
 * createIcon, which fills in the padding and button type defaults. Selection mostly flips a colour
 * only: primary versus secondary for items, primary versus muted for tabs, accent versus primary
 * for chips. The class holds no state, so each call constructs a new model.
 */
package app.ui.master

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.AppSettings
import app.model.ButtonItem
import app.editor.model.EditorState
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.SpacerModifiers
import app.editor.toolmenu.TextStyles
import com.draranor.editor.data.enums.ButtonType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType

/**
 * Factory of reusable preset [EditorState] component descriptors used across the editor.
 */
class ComponentFactory2 {

    /** Icon + text row with padding and a bottom spacer. */
    fun menuItem(item: ButtonItem, selected: Boolean): EditorState {
        // Icon and title both take itemColor(selected), so the pair always changes colour
        // together.
        val icon = createIcon(item.icon, itemColor(selected), IconSizeType.md)
        val title = createText(item.name, TextStyles.itemLabel, itemColor(selected))
        val spacerType = SpacerType.SPACER_LEV_2
        // The row modifier is built from two spacer levels, LEV_2 and LEV_4, and LEV_2 also sets
        // the spacer height below, so both follow one setting.
        val modifier = SpacerModifiers.spacerModifier(spacerType, SpacerType.SPACER_LEV_4)
        // The bottom spacer is a separate height-only Modifier, sized from the AppSettings spacer
        // size for the same level.
        val spacer = Modifier.height(AppSettings.getSpacerSize(spacerType))
        // The four-argument EditorState carries the icon, title, row modifier and bottom spacer,
        // in that order.
        return EditorState(icon, title, modifier, spacer)
    }

    /** Icon + text row with custom icon size, padding and a bottom spacer. */
    fun sizedMenuItem(
        item: ButtonItem,
        selected: Boolean,
        iconSizeType: IconSizeType
    ): EditorState {
        // Apart from the caller's icon size, this matches menuItem, which is this call with
        // IconSizeType.md.
        val icon = createIcon(item.icon, itemColor(selected), iconSizeType)
        val title = createText(item.name, TextStyles.itemLabel, itemColor(selected))
        val spacerType = SpacerType.SPACER_LEV_2
        val modifier = SpacerModifiers.spacerModifier(spacerType, SpacerType.SPACER_LEV_4)
        val spacer = Modifier.height(AppSettings.getSpacerSize(spacerType))
        return EditorState(icon, title, modifier, spacer)
    }

    /** Large icon in the selected color. */
    fun primaryIcon(iconName: String): IconAttributeModel =
        createIcon(iconName, itemColor(true), IconSizeType.lg)

    /**
     * Header label in the title style and primary colour, with a fixed width.
     */
    fun headerText(text: String): TextAttributeModel {
        // The width is 58 passed through AppSettings.scaleDimension, so it scales with the other
        // scaled sizes rather than with the text.
        val modifier = Modifier.width(AppSettings.scaleDimension(58f))
        return TextAttributeModel(text, TextStyles.title, AppSettings.strings.primary, modifier)
    }

    /** Small icon showing the checked or unchecked state. */
    fun checkIcon(checked: Boolean): IconAttributeModel =
        IconAttributeModel(
            name = if (checked) ButtonConstants.checkedIcon else ButtonConstants.uncheckedIcon,
            iconSizeType = IconSizeType.sm,
            color = AppSettings.strings.primary,
        )

    /** "Export" label on a rounded background; colors depend on [enabled]. */
    fun exportButtonText(enabled: Boolean): TextAttributeModel {
        // Text style is built inline rather than taken from TextStyles, so theme style changes do
        // not reach this label.
        val textStyle = TextStyle(
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = (-0.5).sp,
            lineHeight = 16.sp,
        )
        // Enabled text uses a fixed colour literal rather than an AppSettings colour, while
        // disabled text uses muted.
        val textColor = if (enabled) {
            Color(0xFF000620)
        } else {
            AppSettings.strings.muted
        }
        // Corner radius 6 and the padding below are all scaled through AppSettings.scaleDimension.
        val cornerShape = RoundedCornerShape(AppSettings.scaleDimension(6f))
        // Clip comes before background so the fill takes the rounded shape, and padding comes
        // after it so the fill also covers the padded area around the text.
        val modifier = Modifier
            .clip(cornerShape)
            .background(
                if (enabled) {
                    AppSettings.strings.accent
                } else {
                    AppSettings.strings.secondary
                }
            )
            .padding(
                horizontal = AppSettings.scaleDimension(12f),
                vertical = AppSettings.scaleDimension(6f),
            )
        // The label is a fixed literal, unlike infoItem, which reads its text from
        // languageStrings.
        return TextAttributeModel("Export", textStyle, textColor, modifier)
    }

    /**
     * Shared with menuItem, mediumIcon, createLargeIcon and createLargeSpacedIcon: selected is primary,
     * otherwise secondary.
     */
    fun itemColor(selected: Boolean): Color =
        if (selected) {
            AppSettings.strings.primary
        } else {
            AppSettings.strings.secondary
        }

    /**
     * Builds a text model with no modifier or padding, leaving those to the TextAttributeModel
     * defaults.
     */
    fun createText(
        title: String,
        textStyle: TextStyle,
        color: Color,
    ): TextAttributeModel {
        return TextAttributeModel(title, textStyle, color)
    }

    /**
     * Only createLargeSpacedIcon passes a padding here, and no caller passes a button type, so the
     * other icons get SPACER_LEV_0 and ButtonType.NONE.
     */
    fun createIcon(
        iconName: String,
        color: Color,
        sizeType: IconSizeType,
        padding: SpacerType = SpacerType.SPACER_LEV_0,
        buttonType: ButtonType = ButtonType.NONE,
    ): IconAttributeModel {
        return IconAttributeModel(
            name = iconName,
            iconSizeType = sizeType,
            color = color,
            padding = padding,
            buttonType = buttonType,
        )
    }

    /** The medium icon [iconName], whose size StatusWidgets' cards give its image. */
    fun iconSizeFor(iconName: String): IconAttributeModel = createIcon(iconName, Color.Unspecified, IconSizeType.md)

    /** Medium icon + text, both in [color]. */
    fun iconLabel(
        iconName: String,
        text: String,
        color: Color,
    ): EditorState {
        // Built directly rather than through createIcon, so padding and button type come from the
        // IconAttributeModel defaults.
        val icon = IconAttributeModel(
            name = iconName,
            iconSizeType = IconSizeType.md,
            color = color,
        )
        // Text uses the body style with the same colour as the icon.
        val title = TextAttributeModel(text, TextStyles.body, color)
        // The two-argument EditorState carries no row modifier or spacer, unlike menuItem.
        return EditorState(icon, title)
    }

    /**
     * Body-style text that is always primary, whatever the selection.
     */
    fun bodyText(text: String): TextAttributeModel {
        val titleColor = AppSettings.strings.primary
        return TextAttributeModel(text, TextStyles.body, titleColor)
    }

    /**
     * Tab label with its own inline style: 13 sp, medium weight, sans-serif.
     */
    fun tabText(text: String, selected: Boolean): TextAttributeModel {
        val textStyle = TextStyle(
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            letterSpacing = (-0.08).sp,
            lineHeight = 18.sp,
        )
        // Unselected tabs use muted rather than the secondary colour that itemColor gives.
        val textColor = if (selected) {
            AppSettings.strings.primary
        } else {
            AppSettings.strings.muted
        }
        return TextAttributeModel(text, textStyle, textColor)
    }

    /**
     * Chip padding is 12 dp horizontally and 11 dp vertically, in plain dp rather than scaled
     * through scaleDimension.
     */
    fun chipText(text: String, selected: Boolean): TextAttributeModel {
        val horizontalMargin = 12.dp
        val verticalMargin = 11.dp
        val contentPadding = PaddingValues(
            start = horizontalMargin,
            top = verticalMargin,
            end = horizontalMargin,
            bottom = verticalMargin,
        )
        // Selected chips use accent and others primary, the same pair chipIcon uses, so label and
        // arrow switch together.
        val textColor = if (selected) {
            AppSettings.strings.accent
        } else {
            AppSettings.strings.primary
        }
        // The style switches too, between chipSelected and chipNormal.
        val textStyle = if (selected) {
            TextStyles.chipSelected
        } else {
            TextStyles.chipNormal
        }
        // Padding goes in by name as paddingValues, leaving the modifier at its default.
        return TextAttributeModel(text, textStyle, textColor, paddingValues = contentPadding)
    }

    /**
     * Always white, whatever the theme colours in AppSettings.
     */
    fun whiteIcon(iconName: String): IconAttributeModel =
        createIcon(iconName, Color.White, IconSizeType.lg)

    /**
     * Chooses primary or secondary inline, the same choice as itemColor, so a change to itemColor
     * does not reach this icon.
     */
    fun mediumIcon(iconName: String, selected: Boolean): IconAttributeModel =
        createIcon(
            iconName,
            if (selected) AppSettings.strings.primary else AppSettings.strings.secondary,
            IconSizeType.md
        )

    /** Large icon + caption text. */
    fun infoItem(): EditorState {
        // Info icon at large size, in primary.
        val icon = createIcon(ButtonConstants.infoIcon, AppSettings.strings.primary, IconSizeType.lg)
        // Caption text is read from languageStrings.infoText in the caption style.
        val description = TextAttributeModel(
            AppSettings.languageStrings.infoText,
            TextStyles.caption,
            AppSettings.strings.primary
        )
        return EditorState(icon, description)
    }

    /**
     * Same inline primary or secondary choice as mediumIcon, at large size.
     */
    fun createLargeIcon(iconName: String, selected: Boolean): IconAttributeModel =
        createIcon(
            iconName,
            if (selected) AppSettings.strings.primary else AppSettings.strings.secondary,
            IconSizeType.lg
        )

    /**
     * The same as createLargeIcon plus SPACER_LEV_2 padding around the icon.
     */
    fun createLargeSpacedIcon(iconName: String, selected: Boolean): IconAttributeModel =
        createIcon(
            iconName,
            if (selected) AppSettings.strings.primary else AppSettings.strings.secondary,
            IconSizeType.lg,
            SpacerType.SPACER_LEV_2
        )

    /** Small arrow beside a chip's label, accent when the chip is selected (the export settings chip). */
    fun chipIcon(selected: Boolean): IconAttributeModel =
        createIcon(ButtonConstants.arrowIcon, if (selected) AppSettings.strings.accent else AppSettings.strings.primary, IconSizeType.xs)
}
