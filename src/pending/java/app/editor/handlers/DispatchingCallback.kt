/*
 * Serves two callbacks through one class, picking the behavior by caseIndex and casting receiver
 * to the host that case needs. Case 0 treats the argument as a picked gradient for a
 * TextContainerPanel label: it sets a default ColorModel as the border color, applies the gradient
 * and notifies the host. Every other index treats the argument as picked video URIs for an
 * EditorScreen: it logs a feature-usage impression and hands the list to the view model on an IO
 * coroutine. The result is always Unit.
 */
package app.editor.handlers

import android.net.Uri
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.editor.viewmodel.EditorScreen
import app.device.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.VideoLayerType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DispatchingCallback(
    val receiver: Any,
    val caseIndex: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // Any index other than 0 takes the else branch, so 1 and 7 behave the same; a receiver or
        // argument of the wrong type throws ClassCastException at the casts.
        when (caseIndex) {
            0 -> {
                val host = receiver as TextContainerPanel
                val selectedGradient = p1 as GradientModel
                host.textContainerUtils.stateHolder.value.labelUIModel.colorSelectionType.value =
                    ColorSelectionType.ColorAsset
                host.textContainerUtils.setBorderColor(ColorModel())
                host.textContainerUtils.setBorderGradient(selectedGradient)
                host.onChangedCallback()
            }

            else -> {
                val host = receiver as EditorScreen
                // The cast checks only that p1 is a List, not the type of its elements.
                @Suppress("UNCHECKED_CAST")
                val d = p1 as List<Uri>
                val viewModel = host.viewModel
                if (viewModel.videoLayerType == VideoLayerType.OVERLAY) {
                    val feature = FeaturesFieldValuesFB.FEATURE_OVERLAY
                    AnalyticsLogger.logEvent(
                        FirebaseEvents.FEATURE_USAGE_EVENT.title, FirebaseCustomDefinition.IMPRESSION.title, feature.featureTitle, true
                    )
                    // launch returns at once, so the view model update may finish after invoke has
                    // returned.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.onPickedNewVideoFileConfigs(d)
                    }
                } else {
                    val feature = FeaturesFieldValuesFB.FEATURE_ADD_VIDEO
                    AnalyticsLogger.logEvent(
                        FirebaseEvents.FEATURE_USAGE_EVENT.title, FirebaseCustomDefinition.IMPRESSION.title, feature.featureTitle, true
                    )
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.onPickedVideoConfigs(d)
                    }
                }
            }
        }
        return Unit
    }
}
