/*
 * Exposes a composable that renders the adjustment preview with a fresh draft model.
 */
package app.adjustment

import adjustment.AdjustmentDraftModel
import androidx.compose.runtime.Composable

object PreviewHolder {

	val previewContent: @Composable () -> Unit = {
		AdjustPreviewContent(
			AdjustmentDraftModel()
		)
	}
}
