/*
 * Lays out a rounded card with a centered title above a row of two text buttons. All sizes go
 * through AppSettings.scaleDimension, so spacing follows the app's scaling.
 */
package app.ui.callbacks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.AppSettings
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.TextStyles
import app.ui.master.EditorComponents

/**
 * The report prompt's content: its title, then Cancel and Report; each button only calls its
 * callback.
 */
@Composable
fun ReportPromptContent(onTappedCancel: () -> Unit, onTappedReport: () -> Unit) {
    val components = EditorComponents()
    val colors = AppSettings.strings
    // The background and rounding are applied before the padding, so the card colour fills the
    // padded area too.
    Column(
        Modifier.background(colors.cardBackground, RoundedCornerShape(AppSettings.scaleDimension(8f)))
            .padding(AppSettings.scaleDimension(16f)),
        Arrangement.spacedBy(AppSettings.scaleDimension(12f)),
        Alignment.CenterHorizontally
    ) {
        // The title and the Report button use the same string; only the style and color differ.
        components.TextItem(
            TextAttributeModel(AppSettings.languageStrings.reportIssuesL_dwrm, TextStyles.largeSemiBold, colors.textPrimary)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(12f))) {
            // TextItem wires onClick here because selected defaults to true.
            components.TextItem(
                TextAttributeModel(AppSettings.languageStrings.cancel_sam, TextStyles.mediumRegular, colors.textPrimary),
                onClick = onTappedCancel
            )
            // Report is drawn semibold in the accent color, while Cancel uses the regular style
            // and primary text color.
            components.TextItem(
                TextAttributeModel(AppSettings.languageStrings.reportIssuesL_dwrm, TextStyles.mediumSemiBold, colors.accent),
                onClick = onTappedReport
            )
        }
    }
}
