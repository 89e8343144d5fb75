/*
 * Holds the prebuilt button and text models for the text editing toolbar. Constructing it fills
 * every list at once: the property initializers build the utility and effect rows, then init fills
 * the align, format and case groups, all through buttonFactory and in the iconSelected color. The
 * instance builders give large padded icons for plain buttons and small icons with a label for
 * effect items. The companion builders need no instance and make standalone text and icon items.
 */
package app.editor.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.draranor.editor.data.enums.ButtonStatusType
import com.draranor.editor.data.enums.ButtonType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType
import app.editor.model.EditorState
import app.ui.master.ComponentFactory2
import androidx.compose.ui.Alignment
import app.editor.model.IconAttributeModel
import app.editor.model.RowAttributeModel
import app.editor.model.TextAttributeModel
import app.AppSettings
import app.state.StateUtils
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.SpacerModifiers
import app.editor.toolmenu.TextStyles

class TextToolbarModel {
    /**
     * Must stay declared above textUtilButtons and textEffectButtons, because Kotlin runs property
     * initializers in declaration order and those initializers call createButton and
     * createButtonItem, which would otherwise find the factory not yet set.
     */
    private val buttonFactory = ComponentFactory2();

    /**
     * Filled in init in left, center, right order; formatButtons and caseButtons follow the same
     * pattern, so each list's order is the order of its add calls.
     */
    val alignButtons = arrayListOf<IconAttributeModel>()
    val formatButtons = arrayListOf<IconAttributeModel>()
    val caseButtons = arrayListOf<IconAttributeModel>()

    /**
     * Modifier.padding with two positional values means horizontal then vertical, so this row gets
     * SPACER_LEV_22 at the sides and SPACER_LEV_5 above and below, with its children pushed apart
     * by SpaceBetween.
     */
    val primaryPadding = RowAttributeModel(
        modifier = Modifier.padding(
            AppSettings.getSpacerSize(SpacerType.SPACER_LEV_22),
            AppSettings.getSpacerSize(SpacerType.SPACER_LEV_5)
        ),
        horizontalArrangement = Arrangement.SpaceBetween
    )

    /**
     * Same vertical padding as primaryPadding, but a narrower SPACER_LEV_7 at the sides, and the
     * children are grouped in the center.
     */
    val secondaryPadding = RowAttributeModel(
        modifier = Modifier.padding(
            AppSettings.getSpacerSize(SpacerType.SPACER_LEV_7),
            AppSettings.getSpacerSize(SpacerType.SPACER_LEV_5)
        ),
        horizontalArrangement = Arrangement.Center,
    )

    /**
     * Built with createButton, so all four get large icons with SPACER_LEV_2 padding and their own
     * action type.
     */
    val textUtilButtons = arrayListOf<IconAttributeModel>().apply {
        // Keyboard
        add(
            createButton(
                ButtonConstants.KEYBOARD,
                ButtonType.TEXT_KEYBOARD
            )
        )
        // Font
        add(
            createButton(
                ButtonConstants.FONT,
                ButtonType.TEXT_FONT
            )
        )
        // Color
        add(
            createButton(
                ButtonConstants.COLOR,
                ButtonType.TEXT_COLOR
            )
        )
        // Align
        add(
            createButton(
                ButtonConstants.ALIGN,
                ButtonType.TEXT_ARRANGE
            )
        )
    }

    /**
     * Only the color item starts with ICON_TEXT_ACTIVE; the other three take createButtonItem's
     * default UNDEFINED status. The labels are read from AppSettings.languageStrings once, at
     * construction, so an existing instance keeps the strings it was built with.
     */
    val textEffectButtons = arrayListOf<EditorState>().apply {
        // Color
        add(
            createButtonItem(
                ButtonConstants.TEXT_INFO,
                AppSettings.languageStrings.color,
                ButtonType.TEXT_FONT_COLOR,
                ButtonStatusType.ICON_TEXT_ACTIVE
            )
        )
        // Border
        add(
            createButtonItem(
                ButtonConstants.BORDER,
                AppSettings.languageStrings.tBorder,
                ButtonType.TEXT_BORDER,
            )
        )
        // Shadow
        add(
            createButtonItem(
                ButtonConstants.SHADOW,
                AppSettings.languageStrings.tShadow,
                ButtonType.TEXT_SHADOW,
            )
        )

        // Background
        add(
            createButtonItem(
                ButtonConstants.BACKGROUND,
                AppSettings.languageStrings.background,
                ButtonType.TEXT_LABEL,
            )
        )

    }

    /**
     * Runs after the property initializers above it, so buttonFactory is already set when these
     * createButton calls execute.
     */
    init {
        alignButtons.add(
            createButton(
                ButtonConstants.ALIGN_LEFT,
                ButtonType.TEXT_ALIGN_LEFT
            )
        )
        alignButtons.add(
            createButton(
                ButtonConstants.ALIGN_CENTER,
                ButtonType.TEXT_ALIGN_CENTER
            )
        )
        alignButtons.add(
            createButton(
                ButtonConstants.ALIGN_RIGHT,
                ButtonType.TEXT_ALIGN_RIGHT
            )
        )

        formatButtons.add(
            createButton(
                ButtonConstants.FORMAT_BOLD,
                ButtonType.TEXT_FORMAT_BOLD
            )
        )
        formatButtons.add(
            createButton(
                ButtonConstants.FORMAT_ITALIC,
                ButtonType.TEXT_FORMAT_ITALIC
            )
        )
        formatButtons.add(
            createButton(
                ButtonConstants.FORMAT_UNDERLINE,
                ButtonType.TEXT_FORMAT_UNDERLINE
            )
        )

        caseButtons.add(
            createButton(
                ButtonConstants.CASE_NORMAL,
                ButtonType.TEXT_CASE_NORMAL
            )
        )
        caseButtons.add(
            createButton(
                ButtonConstants.CASE_CAPITALIZE,
                ButtonType.TEXT_CASE_CAPITALIZE
            )
        )
        caseButtons.add(
            createButton(
                ButtonConstants.CASE_UPPER,
                ButtonType.TEXT_CASE_UPPER
            )
        )
        caseButtons.add(
            createButton(
                ButtonConstants.CASE_LOWER,
                ButtonType.TEXT_CASE_LOWER
            )
        )

    }

    /**
     * Public so that callers can build extra buttons with the same large size, SPACER_LEV_2
     * padding and iconSelected color as the groups built here.
     */
    fun createButton(
        icon: String,
        actionType: ButtonType
    ): IconAttributeModel {
        return buttonFactory.createIcon(
            iconName = icon,
            color = AppSettings.strings.iconSelected,
            sizeType = IconSizeType.lg,
            padding = SpacerType.SPACER_LEV_2,
            buttonType = actionType
        )
    }

    /**
     * Builds an icon-plus-label item: a small icon and a buttonText label, both in iconSelected,
     * wrapped in SPACER_LEV_1 and SPACER_LEV_2 spacing. A null actionType becomes ButtonType.NONE.
     * The status is set after construction through status.value, so each item starts in stateType,
     * which is UNDEFINED by default.
     */
    private fun createButtonItem(
        iconPath: String,
        buttonLabel: String,
        actionType: ButtonType? = null,
        stateType: ButtonStatusType = ButtonStatusType.UNDEFINED
    ): EditorState {
        return EditorState(
            icon = buttonFactory.createIcon(
                iconName = iconPath,
                sizeType = IconSizeType.sm,
                color = AppSettings.strings.iconSelected,
                buttonType = actionType ?: ButtonType.NONE
            ),
            text = TextAttributeModel(
                text = buttonLabel,
                textStyle = TextStyles.buttonText,
                textColor = AppSettings.strings.iconSelected
            ),
            modifier = SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_1, SpacerType.SPACER_LEV_2),
        ).apply { status.value = stateType }
    }

    companion object {
        /**
         * Small iconSelected text; it passes no padding or alignment of its own.
         */
        fun createPlainText(
            text: String
        ): TextAttributeModel {
            return TextAttributeModel(
                text = text,
                textStyle = TextStyles.smallText,
                textColor = AppSettings.strings.iconSelected
            )
        }

        /**
         * The semiBold flag only chooses between textPrimary and textSecondary; the style is
         * mediumSemiBold either way. Padding is SPACER_LEV_3 on all four sides, and the content is
         * centered.
         */
        fun createTextItem(
            resource: String,
            semiBold: Boolean = true
        ): TextAttributeModel {

            return TextAttributeModel(
                text = resource,
                textStyle = TextStyles.mediumSemiBold,
                textColor = if(semiBold) AppSettings.strings.textPrimary else AppSettings.strings.textSecondary,
                paddingValues = (
                        PaddingValues(
                            start = AppSettings.getSpacerSize(
                                SpacerType.SPACER_LEV_3
                            ),
                            end = AppSettings.getSpacerSize(
                                SpacerType.SPACER_LEV_3
                            ),
                            top = AppSettings.getSpacerSize(
                                SpacerType.SPACER_LEV_3
                            ),
                            bottom = AppSettings.getSpacerSize(
                                SpacerType.SPACER_LEV_3
                            )
                        )
                    ),
                alignment = Alignment.Center
            )
        }

        /**
         * Builds the icon model directly rather than through buttonFactory, so it passes no button
         * type, padding or modifier, and the EditorState keeps whatever status it starts with.
         */
        fun createIconItem(
            iconName: String,
            buttonLabel: String
        ): EditorState {
            return EditorState(
                icon = IconAttributeModel(
                    name = iconName,
                    iconSizeType = IconSizeType.lg,
                    color = AppSettings.strings.iconSelected
                ),
                text = TextAttributeModel(
                    text = buttonLabel,
                    textStyle = TextStyles.smallText,
                    textColor = AppSettings.strings.iconSelected
                ),
            )
        }
    }
}
