package app.editor.timeline

import android.content.res.Resources
import app.AppSettings
import app.device.AnalyticsLogger
import app.editor.actions.ComponentActions
import app.editor.viewmodel.ResetOrDelegateAction
import app.timeline.process.VolumeProcessModel
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents

class MuteToggleAction(
    val kind: Int,
    val target: Any,
    val arg: Any
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            val gesture = target as TimelineGesture
            val pointer = arg as L0.w_2
            val state = gesture.state
            if (!(gesture.player.isPausedState.value as Boolean)) {
                val packed = pointer.c
                val x = Float.fromBits((packed shr 32).toInt())
                // The hit test uses a point 40 scaled units times the density above the touch. The
                // x stays the same.
                val y = Float.fromBits((packed and 4294967295L).toInt()) - AppSettings.scaleDimension(40.0f) * Resources.getSystem().displayMetrics.density
                val l = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 4294967295L)
                // A tap inside the mute icon toggles mute. Any other tap selects a feature at the
                // unshifted touch point.
                if (state.muteIconBounds.contains(l)) {
                    val editor = state.editorViewModel
                    val fb = FeaturesFieldValuesFB.FEATURE_MUTE
                    AnalyticsLogger.logEvent2(FirebaseEvents.FEATURE_USAGE_EVENT.title, FirebaseCustomDefinition.IMPRESSION.title, fb.featureTitle, true)
                    val s = state.isAudioClipMuted
                    // Unmuting restores each previous volume. A stored volume of 0 becomes 100, so
                    // unmuting never leaves a clip silent.
                    if (s.value) {
                        val repo = editor.fileModelRepository
                        val items = repo.state.volumeProcesses
                        for (item in items) {
                            val v = item as VolumeProcessModel
                            v.volume = (v.previousVolume.value as Number).toFloat()
                            if (v.volume == 0.0f) {
                                v.volume = 100.0f
                            }
                        }
                        repo.state.updateItems(items)
                        editor.applyNativeChanges(ResetOrDelegateAction(editor, 0))
                        editor.restore()
                    } else {
                        val repo = editor.fileModelRepository
                        val items = repo.state.volumeProcesses
                        // Muting sets every volume process to 0.
                        for (item in items) {
                            (item as VolumeProcessModel).volume = 0.0f
                        }
                        repo.state.updateItems(items)
                        editor.applyNativeChanges(ComponentActions(editor, 3))
                        editor.restore()
                    }
                    // The flag flips only after the volumes and native changes are applied.
                    s.value = !(s.value as Boolean)
                } else {
                    state.selectFeatureAt(packed, false)
                }
            }
        } else {
            val engine = target as io.ktor.client.engine.cio.c_2
            val n1 = arg as String
            // Other kinds remove the entry keyed by the string from the engine's q.
            engine.q.remove(n1)
        }
    }
}
