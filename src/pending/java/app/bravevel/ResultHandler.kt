/*
 * Callable whose kind picks its behaviour. Kind 0 takes a picked audio file, or null, and either
 * adds it to the AudioView's track list or updates the track already made for it. It then
 * publishes the list and the selection and seeks to the start. Every kind returns Unit.
 */
package app.bravevel

import app.editor.timeline.resolveOverlaps
import app.timeline.TimelineItem
import adjustment.AudioFileDraftModel
import file.models.AudioFileModel

class ResultHandler(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val viewModel = (target as AudioView).viewModel
                val audioFile = p0 as AudioFileModel?

                if (audioFile != null) {
                    viewModel.updateCurrentTime()
                    val selectedItem = viewModel.selectedItem
                    val duration = audioFile.duration
                    val existing =
                        viewModel.audioItems.find { timelineItem -> timelineItem.label2 == audioFile.id }

                    if (existing == null) {
                        val currentTime = viewModel.currentTime
                        val draftModel = AudioFileDraftModel(
                            fileModel = audioFile,
                            volume = 100,
                            startTime = currentTime,
                            endTime = (duration + currentTime),
                            data = audioFile.title!!,
                            label2 = audioFile.id
                        )

                        resolveOverlaps(draftModel, viewModel.audioItems)
                        viewModel.audioItems.add(draftModel)
                        selectedItem.value = draftModel
                    } else {
                        val audioFileDraftModel = existing as AudioFileDraftModel
                        // Keeps the start and resizes the track to the file's duration; the
                        // selection is left as it was.
                        audioFileDraftModel.endTime = audioFileDraftModel.startTime + duration
                        audioFileDraftModel.fileModel = audioFile
                        resolveOverlaps(audioFileDraftModel, viewModel.audioItems)
                    }

                    AudioViewModel.publishLatestList(viewModel.audioItems)
                    AudioViewModel.publishSelectedItem((selectedItem.value as TimelineItem).label2)
                    // Seeks the editor to 0 after every non-null file.
                    viewModel.listener.seekTo(0L)
                }
            }

            1 -> {
                (target as kc.J_2).m.close()
            }

            else -> {
                // Other kinds call the target as a two-argument function with values built from
                // p0.
                val block = target as Function2<Any?, Any?, Any?>
                val scope = p0 as y.k
                block.invoke(scope.e.value, app.compose.state.K0_2.a.b.invoke(scope.f))
            }
        }
        return Unit
    }
}
