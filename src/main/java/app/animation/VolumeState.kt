/*
 * Holds the live state for one volume panel. It finds or creates the volume entry for the current
 * file in the shared timeline list, then mirrors that entry's level into observable holders. The
 * panel reads the level and muted holders and writes the level back through volumeConfig.
 */
package app.animation

import app.timeline.process.ScopeModel
import app.timeline.process.VolumeProcessModel

import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType

import app.editor.viewmodel.EditorController

import java.util.ArrayList
import java.util.UUID

import app.storage.ScreenUtils
import app.state.StateUtils
import app.timeline.TimelineItem

class VolumeState(
    val listener: EditorController,
    val volumeList: ArrayList<TimelineItem>
) {
    /**
     * A horizontal span from 30% to 60% of screen width; for example, a width of 1080 px gives
     * (324, 648).
     */
    val volumeRange = Pair(
        ScreenUtils.screenSize.width * 0.3f,
        ScreenUtils.screenSize.width * 0.6f
    )
    val volumeConfig: VolumeProcessModel
    val volumeLevel = StateUtils.createState(100f)
    val muted = StateUtils.createState(false)

    init {
        val timelineType = FeatureTimelineType.Volume
        val scopeType = ScopeType.LOCAL_SINGULAR
        val scopeId = listener.getCurrentElement().fileId()
        // Reuse the volume entry of this scope, or add a new one to the list
        volumeConfig = volumeList.find {
            // With scopeType fixed to LOCAL_SINGULAR, a match needs the Volume type, that scope
            // type, and the same fileId.
            it.getType2() == timelineType && it.scopeModel.scopeType == scopeType &&
                    (scopeType == ScopeType.GLOBAL_SINGULAR || it.scopeModel.fileId == scopeId)
        } as VolumeProcessModel? ?: run{
            // A new entry gets a random UUID and a local scope tied to the current file, and
            // adding it changes the caller's list.
            VolumeProcessModel(
                uuid = UUID.randomUUID().toString()
            ).apply { scopeModel = ScopeModel(scopeType, scopeId) }.also { volumeList.add(it) }
        }
        // This overrides the 100 default, so the panel opens at the stored level.
        volumeLevel.set(volumeConfig.volume)
        updateMuted()
    }

    fun updateMuted() {
        // Only exactly 0 counts as muted, so a level of 0.5 does not.
        muted.set(volumeLevel.get().toFloat() == 0f)
    }
}
