/*
 * Declares what an editor controller must provide, with no implementation here: playback and
 * seeking, filling the timeline with ArrayList batches of TimelineItem and FileConfigModel,
 * selecting and updating elements, canvas and clip transforms, and showing features, dialogs and
 * loading. Callers work only through these signatures. applyAction is the only suspending member,
 * so it alone must be called from a coroutine.
 */
package app.editor.viewmodel

import app.editor.model.RatioIconModel
import app.premium.PremiumActivityBridge
import app.timeline.OverlayItem
import app.timeline.TimelineItem
import app.timeline.process.CropProcessModel
import app.timeline.process.TransitionProcessModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.EditorViewDialogType
import com.draranor.editor.data.enums.VideoLayerType
import ui.listener.ViewListener

/**
 * Every list parameter in this interface is typed ArrayList rather than List, so callers must hand
 * over a mutable ArrayList instance even when they only need to pass read-only data.
 */
interface EditorController {
    fun setLayers(layers: ArrayList<TimelineItem>)

    fun setElements(elements: ArrayList<app.editor.model.FileConfigModel>)

    fun setClipRotation(degrees: Float, relative: Boolean)

    fun getCurrentTime(): Long

    fun selectElement(element: app.editor.model.FileConfigModel)

    fun seekToTime(time: Long)

    fun onStart()

    fun seekToPosition(position: Long, fromUser: Boolean)

    /**
     * A call with no arguments gets upload and undo false and redo true. Kotlin fixes these
     * defaults in the interface, and an overriding implementation cannot declare different ones.
     */
    fun setControls(upload: Boolean = false, undo: Boolean = false, redo: Boolean = true)

    fun addLayers(layers: ArrayList<TimelineItem>)

    fun getProperties(): app.editor.model.ThumbAttributeModel

    fun setMuted(muted: Boolean)

    fun resetState()

    fun setWatermarkPosition(pair: Pair<Float, Float>)

    fun setAudioTracks(tracks: ArrayList<TimelineItem>)

    fun getDuration(): Long

    fun getSelectedElement(): app.editor.model.FileConfigModel

    /**
     * The return type is Unit?, so an implementation may yield either Unit or null, and callers
     * cannot assume the result is non-null.
     */
    fun refreshUi(): Unit?

    suspend fun applyAction(): Boolean

    fun setLooping(looping: Boolean)

    fun prepareExport()

    fun release()

    fun showFeature(type: EditorFeatureViewType)

    fun setTimeline(timeline: OverlayItem)

    fun reset()

    fun parseTime(timeText: String): Long

    fun seekTo(time: Long)

    fun updateText(key: String, model: TransitionProcessModel)

    fun setLayerType(type: VideoLayerType)

    fun setPlaying(playing: Boolean)

    fun addElements(items: ArrayList<app.editor.model.FileConfigModel>)

    fun clearSelection()

    fun updateTracks(tracks: ArrayList<TimelineItem>)

    fun showDialog(item: TransitionProcessModel)

    fun close()

    fun getProjectInfo(): PremiumActivityBridge

    fun play()

    fun openFeature(type: EditorFeatureViewType)

    fun setProcessing(processing: Boolean)

    fun setPosition(position: Long)

    fun moveCursor(x: Float, y: Float, isDown: Boolean)

    fun showLoading()

    fun getResolution(): Pair<Int, Int>

    fun bindItem(item: CropProcessModel, canvas: RatioIconModel)

    fun setCanvasSize(width: Int, height: Int)

    fun init()

    fun setClips(items: ArrayList<TimelineItem>)

    fun removeElement(element: app.editor.model.FileConfigModel)

    fun getTrimStart(): Long

    fun isReady(): Boolean

    fun applyOption(option: RatioIconModel)

    fun setScale(scale: Float)

    fun setVisible(visible: Boolean)

    fun addTracks(tracks: ArrayList<TimelineItem>)

    fun undo()

    fun setLocked(locked: Boolean)

    fun clearAll()

    fun getIndex(): Int

    /**
     * Returns Unit, so the only result a caller gets back from this call comes through the
     * supplied ViewListener.
     */
    fun updateElement(
        element: app.editor.model.FileConfigModel,
        state: String,
        callback: ViewListener
    )

    fun save()

    fun setEnabled(enabled: Boolean)

    fun getCount(): Int

    fun setClipScale(scale: Float, relative: Boolean)

    fun restore()

    fun isPlaying(): Boolean

    fun toggleDialog(visible: EditorViewDialogType, animateLayout: Boolean)

    fun stopPlayback()

    fun hasChanges(): Boolean

    fun isLoaded(): Boolean

    fun bindSecondaryItem(item: CropProcessModel, canvas: RatioIconModel)

    fun setActive(active: Boolean)

    fun showMessageDialog(title: String, message: String, listener: ViewListener)

    fun getCurrentElement(): app.editor.model.FileConfigModel

    fun selectCurrentElement(element: app.editor.model.FileConfigModel)

    fun pause()
}
