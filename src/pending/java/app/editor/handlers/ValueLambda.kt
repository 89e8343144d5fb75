/*
 * Acts as a one-argument callback whose behaviour is chosen by an integer kind, and it casts the
 * target and the argument to match that kind. Kind 1 stores a measured height, and kind 0 applies
 * a border value from a text panel. Every other kind replaces a timeline file with the first
 * chosen video: it builds a new file config, swaps the timeline items, copies per-file features,
 * lays the items out end to end again, then refreshes the editor. Each branch returns Unit.
 */
package app.editor.handlers

import androidx.compose.ui.unit.IntSize
import app.editor.controller.TimelineEditor
import app.editor.model.FileConfigModel
import app.editor.timeline.Timeline
import app.editor.viewmodel.ItemReplacer
import app.editor.viewmodel.TimelineViewModel
import app.storage.FileManager
import app.timing.ExitTiming
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.models.file.VideoFileModel

class ValueLambda(
    private val target: Any,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        1 -> {
            val timeline = target as Timeline
            val size = p1 as IntSize
            // Only the height of the received size is kept; the width is ignored.
            timeline.state.measuredHeight = size.height
            Unit
        }
        0 -> {
            val panel = target as TextAdjustPanelHolder
            val borderWidth = p1 as Float
            // This uses the same guard as the text panel sliders: the value is written to the
            // border shadow only while a border colour is selected, but the change callback fires
            // either way.
            if (panel.textContainerUtils.stateHolder.value.borderUIModel.colorSelectionType.value != ColorSelectionType.None) {
                panel.textContainerUtils.stateHolder.value.borderUIModel.shadow.value = borderWidth
            }
            panel.onChangedCallback.invoke()
            Unit
        }
        else -> {
            val controller = target as TimelineViewModel
            val selectedVideos = p1 as List<*>
            val editor = controller.editor
            // Only the first selected video is used; an empty list makes first() throw
            // NoSuchElementException, and a null uuid makes the !! below throw.
            val firstVideo = selectedVideos.first() as VideoFileModel
            // previous holds the current config, and its name later keys both the feature copying
            // and the feature removal.
            val previous = editor.fileConfigs.copy()
            val timeline = editor.timeline
            val replacement = FileConfigModel(0)
            replacement.fileUri = firstVideo.uuid!!
            replacement.compressedUri = firstVideo.compressedUri
            replacement.name = firstVideo.title
            val metadata = firstVideo.metaData
            replacement.duration = metadata.duration
            replacement.rotation = metadata.rotation
            replacement.fileName = FileManager.getFileNameFromUri(replacement.fileUri)
            val (width, height) = metadata.dimension
            // A rotation of 90 or 270 degrees swaps the axes, so 1920 by 1080 metadata is stored
            // as fileWidth 1080 and fileHeight 1920; any other angle keeps the axes as given, cut
            // to Int.
            if (replacement.rotation == 90f || replacement.rotation == 270f) {
                replacement.fileWidth = height.toInt()
                replacement.fileHeight = width.toInt()
            } else {
                replacement.fileWidth = width.toInt()
                replacement.fileHeight = height.toInt()
            }
            // Each timeline item is passed through an ItemReplacer built from the old and new
            // configs and is replaced by the result.
            timeline.state.items.replaceAll(ItemReplacer(previous, replacement))
            val sourceFileName = previous.name
            val sourceTitle = firstVideo.title
            // Each of the four feature lists is given to copyFeaturesForFile with the old config's
            // name and the new video's title; any copies returned are appended, and the list is
            // set back on the state.
            val cachedAudio =
                TimelineEditor.copyFeaturesForFile(
                    sourceFileName = sourceFileName,
                    sourceTitle = sourceTitle,
                    relatedFeatures = timeline.state.audioTracks
                )
            if (cachedAudio.isNotEmpty()) {
                timeline.state.audioTracks.addAll(cachedAudio)
                timeline.state.setAudioTracks(timeline.state.audioTracks)
            }
            val cachedOverlays =
                TimelineEditor.copyFeaturesForFile(
                    sourceFileName = sourceFileName,
                    sourceTitle = sourceTitle,
                    relatedFeatures = timeline.state.overlays
                )
            if (cachedOverlays.isNotEmpty()) {
                timeline.state.overlays.addAll(cachedOverlays)
                timeline.state.setOverlays(timeline.state.overlays)
            }
            val cachedTransitions =
                TimelineEditor.copyFeaturesForFile(
                    sourceFileName = sourceFileName,
                    sourceTitle = sourceTitle,
                    relatedFeatures = timeline.state.transitions
                )
            if (cachedTransitions.isNotEmpty()) {
                timeline.state.transitions.addAll(cachedTransitions)
                timeline.state.setTransitions(timeline.state.transitions)
            }
            val cachedAdjusts =
                TimelineEditor.copyFeaturesForFile(
                    sourceFileName = sourceFileName,
                    sourceTitle = sourceTitle,
                    relatedFeatures = timeline.state.adjusts
                )
            if (cachedAdjusts.isNotEmpty()) {
                timeline.state.adjusts.addAll(cachedAdjusts)
                timeline.state.setAdjusts(timeline.state.adjusts)
            }
            // Features for the old name are cleared only after all four copy passes, and the new
            // config is added after that.
            timeline.removeFileFeatures(sourceFileName)
            timeline.addFileConfig(replacement)
            // Items are laid end to end from zero: an item named like the replacement takes its
            // own duration, and every other item keeps its previous length. With A at 0 to 3000,
            // replaced B with duration 5000 and C at 3000 to 7000, the result is A 0 to 3000, B
            // 3000 to 8000 and C 8000 to 12000.
            var currentDuration: Long = 0
            timeline.state.items.forEach { item ->
                if (item.name == replacement.name) {
                    item.startTime = currentDuration
                    currentDuration += item.duration
                    item.endTime = currentDuration
                } else {
                    val duration = item.endTime - item.startTime
                    item.startTime = currentDuration
                    currentDuration += duration
                    item.endTime = currentDuration
                }
            }
            // Playback returns to the start, and the new config is selected before the option is
            // applied, the list is published and the timeline is refreshed.
            editor.seekTo(0)
            editor.selectCurrentElement(replacement)
            editor.applyOption(ExitTiming(1))
            editor.publishFileConfigList()
            // This runs after publishFileConfigList, so the timeline receives the list as it
            // stands after that call.
            timeline.updateTimeline(editor.fileConfigList)
            editor.prepareExport()
            // The intermediate edit feature view is opened last, after export preparation.
            editor.openFeature(EditorFeatureViewType.INTERMEDIATE_EDIT)
            Unit
        }
    }
}
