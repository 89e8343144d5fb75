/*
 * Runs one action per kind. Kind 0 resets the whole tone curve to a fresh model and shows RGB,
 * kind 1 invokes a wrapped function, kind 2 gives a short vibration, kind 3 passes target to
 * ProcessDataManagerImpl.c and returns the result, and any other kind moves the watermark to the
 * bottom left.
 */
package app.compose

import app.filter.adjustment.ToneCurveModel
import android.os.Vibrator
import com.google.firebase.sessions.ProcessDataManagerImpl
import com.google.firebase.sessions.UuidGenerator
import com.draranor.editor.data.enums.AdjustmentCurveType
import com.draranor.editor.data.enums.WatermarkPosition
import editor.WatermarkView
import app.editor.navigation.EditorAppNavigation

/**
 * Runs one of several actions on [target], picked by [kind].
 */
class MultiAction(private val target: Any, private val kind: Int) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> with(target as ToneCurvePanel) {
            with(model) {
                // The model is replaced first so that selectCurveType loads the fresh RGB lists
                // and updateResetState then sees the default values. selectCurveType also flips
                // isLinked.
                modelStore.value = ToneCurveModel()
                selectCurveType(AdjustmentCurveType.RGB)
                updateResetState()
            }
            onAdjustmentChange()
            Unit
        }

        1 -> (target as Function0<Unit>).invoke()
        2 -> with(target as EditorAppNavigation) {
            val context = editorInterface.context
            // The vibration lasts 50 ms and runs only when the device reports vibrator hardware.
            val vibrator = context.getSystemService("vibrator") as Vibrator
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(50L)
            }
            Unit
        }

        3 -> ProcessDataManagerImpl.c(target as UuidGenerator)
        else -> {
            (target as WatermarkView).viewModel.setPosition(WatermarkPosition.BOTTOM_LEFT)
            Unit
        }
    }
}
