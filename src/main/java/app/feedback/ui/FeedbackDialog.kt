/*
 * Draws the feedback UI pieces with Compose. showErrorDialog renders one full-width row holding a
 * cancel text item. It is drawn through the EditorComponents instance, and tapping it first runs
 * the cancel callback and then the dismiss callback. showReportPrompt opens a window dialog whose
 * content is ReportPromptContent, and reportPrompt only forwards to it. Colours and label text
 * come from AppSettings.
 */
package app.feedback.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.master.EditorComponents
import androidx.compose.ui.window.Dialog as LayoutDialog
import app.ui.callbacks.ReportPromptContent
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.TextStyles.mediumRegular as bodyTextStyle
import app.editor.toolmenu.SpacerModifiers.spacerModifier as spacerPadding
import com.draranor.editor.data.enums.SpacerType
import app.AppSettings

class FeedbackDialog
{
    // Supplies the TextItem composable that draws the cancel entry in showErrorDialog.
    private val dialog = EditorComponents()
    private val state = FeedbackHolder()

    @Composable
    fun showErrorDialog(onTappedCancel:() -> Unit, onTappedRetry:() -> Unit, onDismissRequest:()->Unit) {

        val colors = AppSettings.strings

        // Fills the full width and centres the single item on both axes.
        Row(Modifier.fillMaxWidth(1f),
            Arrangement.Center,
            Alignment.CenterVertically ) {

            // Background, clip and border all use the same 8 dp rounded shape, so the fill and the
            // 2 dp outline share corners; the spacer padding comes last, so it sits inside the
            // border.
            val attributes = TextAttributeModel(
                text = AppSettings.languageStrings.cancel_sam,
                textStyle = bodyTextStyle,
                textColor = colors.textPrimary,
                background = Modifier
                    .fillMaxWidth(1f)
                    .then(Modifier.background(colors.cardBackground, RoundedCornerShape(8.dp)).clip(RoundedCornerShape(8.dp)))
                    .border(BorderStroke(2.dp, colors.border), RoundedCornerShape(8.dp))
                    .then(spacerPadding(SpacerType.SPACER_LEV_3, SpacerType.SPACER_LEV_6)),
            )

            dialog.TextItem(attributes,
                onClick = remember(onTappedCancel, onDismissRequest) {
                    {
                        onTappedCancel()
                        onDismissRequest()
                    }
                }
            )
        }
    }

    @Composable
    fun showReportPrompt(onTappedReport:() -> Unit, onTappedCancel:() -> Unit) {
        // The empty onDismissRequest makes back presses and outside taps do nothing, so the dialog
        // stays up until the caller stops composing it.
        LayoutDialog(onDismissRequest = {  },
            content = { ReportPromptContent(onTappedCancel, onTappedReport) }
        )
    }

    @Composable
    fun reportPrompt(
        onTappedReport: () -> Unit,
        onTappedCancel: () -> Unit
    ) {

        // Arguments are passed by name because both callbacks share the same type and could
        // otherwise be swapped silently.
        showReportPrompt(onTappedReport = onTappedReport, onTappedCancel = onTappedCancel)
    }


}
