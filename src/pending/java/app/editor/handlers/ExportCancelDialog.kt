/*
 * Draws the export-cancel confirmation card as an extension of ExportCancelDialog, using its
 * dialogModel, componentFactory and Buttons. A fixed-width column stacks a header with an icon and
 * heading text, a warning paragraph and the button row, spaced by the level-5 spacer. onConfirm
 * and onDismiss are passed straight to Buttons; this code never invokes them itself.
 */
package app.editor.handlers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import app.editor.header.EditorState
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.EditorIcons
import app.editor.toolmenu.SpacerModifiers
import app.editor.toolmenu.TextFontType
import app.editor.handlers.ExportCancelDialog
import app.theme.TextFontSizeType
import app.theme.appColors
import app.theme.getSpacerSize
import app.theme.scaleDimension
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType

/** Body of the export cancel dialog: header, warning text and the action buttons. */
@Composable
fun ExportCancelDialog.DialogContent(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Read once into locals, so every child uses the same model and colour set.
    val model = dialogModel
    val colors = appColors

    // shadow comes before background: with a nonzero elevation, shadow clips to its rounded shape,
    // so the dialog background also gets rounded corners. The spacer modifier comes last, so its
    // spacing sits inside the coloured area.
    Column(
        modifier = Modifier
            .width(scaleDimension(280.0f))
            .shadow(elevation = 20.dp, shape = RoundedCornerShape(16.dp))
            .background(colors.dialogBackground)
            .then(SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_5, SpacerType.SPACER_LEV_5)),
        verticalArrangement = Arrangement.spacedBy(SpacerType.SPACER_LEV_5.getSpacerSize()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header config uses a medium export-cancel icon and h1 heading text, both in
        // primaryText, with level-3 top spacing.
        componentFactory.ConfirmDialog(
            EditorState(
                iconConfig = IconAttributeModel(
                    icon = EditorIcons.exportCancelIcon,
                    iconSizeType = IconSizeType.md,
                    tint = colors.primaryText
                ),
                textConfig = TextAttributeModel(
                    fontSizeType = TextFontSizeType.h1,
                    fontType = TextFontType.heading,
                    color = colors.primaryText
                ),
                topSpacing = SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_3)
            ),
            model.titleStyle
        )

        componentFactory.TextRow(
            model.textFactory.text(
                "Are you sure you want to cancel the video export process? Any unsaved progress will be lost.",
                TextFontType.body,
                colors.secondaryText
            )
        )

        Buttons(onConfirm, onDismiss, {})
    }
}
