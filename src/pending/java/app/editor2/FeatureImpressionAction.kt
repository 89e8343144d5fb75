package app.editor2

import app.moduleloader.HandlerUtils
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
 * Kind 0 runs a wrapped callback; any other kind logs the basic-feature impression once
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
                // Check and set share one lock, so concurrent calls log the impression only once.
                // Later calls return here without refreshing or opening the view.
                synchronized(SyncState.lock) {
                    if (SyncState.isImpressionLogged) {
                        return
                    }
                    SyncState.isImpressionLogged = true
                }
                val featureName = FeaturesFieldValuesFB.FEATURE_BASIC
                AnalyticsLogger.logEvent(
                    FirebaseEvents.FEATURE_USAGE_EVENT.title,
                    FirebaseCustomDefinition.IMPRESSION.title,
                    featureName.featureTitle,
                    true
                )
                basicView.state.editor.refresh()
                basicView.editorListener.showFeatureView(EditorFeatureViewType.INTERMEDIATE_EDIT)
                HandlerUtils.postDelayed(Handler(Looper.getMainLooper()), 250L)
            }
        }
    }
}
