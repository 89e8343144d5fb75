/*
 * Logs a feature-usage impression for the background pattern and then reverts the given background
 * view, packaged as a no-argument function object so it can be passed wherever a () -> Unit
 * callback is expected.
 */
package app.beat.editor

import app.device.AnalyticsLogger
import app.editor.background.BackgroundView
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents

internal class FeatureViewCallbacks(private val backgroundView: BackgroundView) : () -> Unit {
    override fun invoke() {
        AnalyticsLogger.logEvent2(
            FirebaseEvents.FEATURE_USAGE_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            FeaturesFieldValuesFB.FEATURE_BG_PATTERN.featureTitle,
            true
        )
        backgroundView.onRevert()
    }
}
