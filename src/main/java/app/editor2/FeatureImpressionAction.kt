package app.editor2

import app.storage.ClearFlagTask
import android.os.Handler
import android.os.Looper
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import app.device.AnalyticsLogger
import app.storage.SyncState
import editor.basic.BasicView

/**
 * Kind 0 runs a wrapped callback; any other kind logs the basic-feature impression
 * and opens the intermediate edit view.
 */
internal class FeatureImpressionAction(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 0 requires target to be a () -> Unit; any other kind requires a BasicView, or
            // the cast throws.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
            }

            else -> {
                val basicView = target as BasicView
                // Check and set share one lock, so taps within 250 ms of an accepted one return
                // here; ClearFlagTask clears the flag after that delay.
                synchronized(SyncState.lock) {
                    if (SyncState.busy) {
                        return
                    }
                    SyncState.busy = true
                }
                val featureName = FeaturesFieldValuesFB.FEATURE_BASIC
                AnalyticsLogger.logEvent(
                    FirebaseEvents.FEATURE_USAGE_EVENT.title,
                    FirebaseCustomDefinition.IMPRESSION.title,
                    featureName.featureTitle,
                    true
                )
                basicView.state.editorListener.save()
                basicView.editorListener.openFeature(EditorFeatureViewType.INTERMEDIATE_EDIT)
                Handler(Looper.getMainLooper()).postDelayed(ClearFlagTask(), 250L)
            }
        }
    }
}
