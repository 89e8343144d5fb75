/*
 * Chooses a composable body by an integer kind and casts the target and the argument to the types
 * that kind expects. Kind 2, which the secondary constructor always picks, renders a sound sheet's
 * main option label. Kind 1 renders a timestamp feature label on a video player. Any other kind
 * renders a font size taken from a TextAdjustPanelHolder.
 */
package app.editor.handlers

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.editor.model.FeatureLabelModel
import app.editor.toolmenu.TextStyleMedium
import app.ui.compose.VideoPlayerView
import app.ui.theme.colorPalette
import app.ui.theme.scaledDp
import app.melririo.viewmodel.SoundAudioSheetView
import com.draranor.editor.data.enums.SoundViewMainScreenOptions
import kotlin.jvm.internal.Ref

/**
 * The target and the argument are untyped, so pairing a kind with the wrong objects fails with
 * ClassCastException when invoke runs.
 */
class ComposableLambda(
    private val kind: Int,
    private val target: Any,
    private val argument: Any?
) {
    constructor(target: SoundAudioSheetView, options: SoundViewMainScreenOptions, changed: Int) :
        this(2, target, options)

    @Composable
    operator fun invoke() {
        when (kind) {
            2 -> {
                val view = target as SoundAudioSheetView
                val option = argument as SoundViewMainScreenOptions
                view.mainOptionLabel(mainOption = option)
            }
            1 -> {
                val view = target as VideoPlayerView
                val timeStampRef = argument as Ref.ObjectRef<*>
                // The timestamp is read from the element of a Ref holder, which must hold a String
                // when invoke runs.
                val timeStamp = timeStampRef.element as String
                view.editorComponents.FeatureLabel(
                    featureModel = FeatureLabelModel(
                        timeStamp,
                        TextStyleMedium,
                        colorPalette.timeStampText,
                        padding = PaddingValues(start = scaledDp(16f))
                    )
                )
            }
            else -> {
                val panel = target as TextAdjustPanelHolder
                // The float size is shown cut to an integer, so 14.6 is displayed as "14".
                val fontSize = argument as MutableState<Float>
                panel.textRenderer.Content(
                    text = panel.textStyleHelper.createPlainText(
                        label = fontSize.value.toInt().toString()
                    ),
                    font = panel.textStyleHelper.keyboardButton
                )
            }
        }
    }
}
