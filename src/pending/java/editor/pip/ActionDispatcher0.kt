/*
 * Runs one of three no-argument actions picked by kind, casting target to the type that kind
 * expects. A mismatched target throws ClassCastException.
 */
package editor.pip

import app.AppSettings
import app.dialog2.PermissionDialogHelper
import app.editor.TextStickerIntermediateView
import com.draranor.editor.data.enums.EditorFeatureViewType

/**
 * Unified adapter: () -> Unit via invoke.
 */
class ActionRunner(
    val target: Any,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = (target as PipIntermediateView).viewModel
                val defaultState = AppSettings.defaultState
                val controller = viewModel.listener
                // Same steps in the same order as PipIntermediateViewModel.addOverlay.
                controller.setTimeline(defaultState)
                PipIntermediateViewModel.publishSelectedItem(AppSettings.emptyState.key)
                controller.openFeature(EditorFeatureViewType.ALL)
            }
            1 -> {
                val view = target as TextStickerIntermediateView
                view.viewModel.stop()
                view.viewModel.release()
            }
            else -> {
                // Reports a denial by passing false to the stored callback. A null callback throws
                // at the !! check.
                val helper = target as PermissionDialogHelper
                (helper.callback!!.value as (Boolean) -> Unit)(false)
            }
        }
    }
}
