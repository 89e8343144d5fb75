/*
 * Handles a timeline tap while isPausedState is false. A tap inside muteIconBounds toggles mute
 * for every volume entry, and any other tap selects a feature at the raw tap position. Muting
 * writes 0 to each VolumeProcessModel, and unmuting restores each one's previousVolume. In both
 * cases the list is written back to the repository, applied natively with a seek to 0 and followed
 * by editor.restore(). Only after that is isAudioClipMuted flipped.
 */
package app.editor.timeline

import android.content.res.Resources
import app.AppSettings
import app.device.AnalyticsLogger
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
            val pointer = arg as androidx.compose.ui.geometry.Offset
            val state = gesture.state
            if (!(gesture.player.isPausedState.value as Boolean)) {
                val packed = pointer.packedValue
                val x = Float.fromBits((packed shr 32).toInt())
                // Only y is moved, up by 40 scaled dp in pixels; with density 2 and scaledDp
                // returning 40, a tap at y 300 is tested at 220.
                val y = Float.fromBits((packed and 4294967295L).toInt()) - scaledDp(40.0f) * Resources.getSystem().displayMetrics.density
                val l = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 4294967295L)
                if (state.muteIconBounds.contains(androidx.compose.ui.geometry.Offset(l))) {
                    val editor = state.editorViewModel
                    val fb = FeaturesFieldValuesFB.FEATURE_MUTE
                    AnalyticsLogger.logEvent2(FirebaseEvents.FEATURE_USAGE_EVENT.title, FirebaseCustomDefinition.IMPRESSION.title, fb.featureTitle, true)
                    val s = state.isAudioClipMuted
                    if (s.value) {
                        val repo = editor.fileModelRepository
                        val items = repo.state.volumeList
                        for (item in items) {
                            val v = item as VolumeProcessModel
                            v.volume = (v.previousVolume.value as Number).toFloat()
                            // A saved volume of 0 would leave the clip silent after unmuting, so
                            // it falls back to 100.
                            if (v.volume == 0.0f) {
                                v.volume = 100.0f
                            }
                        }
                        repo.state.volumeList = items
                        editor.applyChangesToNative { editor.seekToPosition(0L, false) }
                        editor.restore()
                    } else {
                        val repo = editor.fileModelRepository
                        val items = repo.state.volumeList
                        for (item in items) {
                            (item as VolumeProcessModel).volume = 0.0f
                        }
                        repo.state.volumeList = items
                        editor.applyChangesToNative { editor.seekToPosition(0L, false) }
                        editor.restore()
                    }
                    s.value = !(s.value as Boolean)
                } else {
                    // The unshifted packed offset is passed here, not the shifted one tested
                    // against the mute icon.
                    state.selectFeatureAt(packed, false)
                }
            }
        }
    }
}
