/*
 * Dispatches a callback argument by kind. Kind 0 applies a solid color to a text border, and kind
 * 1 hands a SessionDataSerializer and a CorruptionException to MainModule.Companion.a and returns
 * its result. Any other kind finishes work in an EditorFeaturePanel based on a Boolean. Arguments
 * are cast unchecked, so a mismatch throws ClassCastException.
 */
package app.editor.handlers

import androidx.datastore.core.CorruptionException
import com.google.firebase.sessions.FirebaseSessionsComponent
import com.google.firebase.sessions.SessionDataSerializer
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import app.editor.viewmodel.EditorFeaturePanel
import app.device.AnalyticsLogger
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.editor.text.TextUIModel
import app.storage.MediaUtils

class FeatureToggleHandler(val context: Any,val kind:Int):Function1<Any,Any>{
    override fun invoke(p1: Any): Any {
        return when(kind){
            0 -> (context as TextStyleControls).let{handler ->
                val color = p1 as ColorModel

                (handler.textContainerUtils.stateHolder.value as TextUIModel).borderUIModel.colorSelectionType.value = ColorSelectionType.ColorAsset

                // Setting a solid color clears the gradient with an empty GradientModel, the
                // reverse of ColorResetHandler, which clears the color when storing a gradient.
                handler.textContainerUtils.setSolidColor(color)
                handler.textContainerUtils.setSolidGradient(GradientModel())
                // Zero opacity becomes 10, and brightness is reset to 100 before listeners are
                // told.
                if(((handler.textContainerUtils.stateHolder.value as TextUIModel).borderUIModel.opacity.value as Number).toFloat() == 0f){
                    handler.textContainerUtils.setSolidOpacity(10f)
                }

                handler.textContainerUtils.setSolidBrightness(100f)

                handler.onChangedCallback.invoke()

            }
            1 -> FirebaseSessionsComponent.MainModule.Companion.a(
                context as SessionDataSerializer,
                p1 as CorruptionException
            )

            else->(context as EditorFeaturePanel).let{panel ->
                val editorVM = panel.editorViewModel

                // True logs a feature-usage event and prepares export, while false saves instead.
                if (p1 as Boolean) {

                    AnalyticsLogger.logEvent(
                        FirebaseEvents.FEATURE_USAGE_EVENT.title,
                        FirebaseCustomDefinition.IMPRESSION.title,
                        FeaturesFieldValuesFB.FEATURE_RATIO.featureTitle,
                        true
                    )
                    editorVM.prepareExport()
                } else {
                    editorVM.save()

                }
                // Both paths then reapply the watermark position from MediaUtils.sizeFactors and
                // return to the ALL feature view, in that order.
                editorVM.setWatermarkPosition(MediaUtils.sizeFactors)
                editorVM.openFeature(EditorFeatureViewType.ALL)

            }


        }
    }

}
