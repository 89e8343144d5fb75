/*
 * Runs one of three click behaviours chosen by an integer code. Code 0 switches a
 * LayoutOptionsPanel to the 4x4 grid and hides it. Code 1 logs a sticker-feature impression and
 * then opens the sticker picker. Any other code calls the target as a no-argument function.
 */
package app.mediapicker.layout

import app.editor.TextStickerIntermediateView
import app.device.AnalyticsLogger
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.mediaPicker.data.enums.LayoutMode

// Click action selected by kind; the target's type depends on the kind.
class LayoutOptionAction(private val kind: Int, private val target: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The target is cast only when clicked, so a target of the wrong type throws
                // ClassCastException at click time, not when the action is built.
                val panel = target as LayoutOptionsPanel
                panel.listener?.onLayoutModeChanged(LayoutMode.GRID4x4)
                panel.setVisible(false)
            }
            1 -> {
                val view = target as TextStickerIntermediateView
                // The impression is logged before the picker is asked to open, so it is recorded
                // even if showStickerPicker fails.
                AnalyticsLogger.logEvent(
                    FirebaseEvents.FEATURE_USAGE_EVENT.title,
                    FirebaseCustomDefinition.IMPRESSION.title,
                    FeaturesFieldValuesFB.FEATURE_STICKER.featureTitle,
                    true
                )
                view.viewModel.showStickerPicker()
            }
            else -> (target as Function0<*>).invoke()
        }
    }
}
