/*
 * Starts playback, polls the controller every 50 ms and seeks back to rangeStart once the loop
 * ends; callers hold its job in loadingJob and cancel it there.
 */
package app.timeline.effects

import app.editor.viewmodel.EditorController
import kotlinx.coroutines.delay

class ControlPlaybackCoroutine(
    val viewModel: EffectSelectionViewModel
) {

    // Plays until the range end is reached, playback stops or the position stalls, then seeks back
    suspend operator fun invoke() {
        viewModel.playbackController.play()
        var lastPosition = viewModel.playbackController.getDuration()
        val maxStalls = 20
        var counter = 0
        var controller = viewModel.playbackController

        while (true) {
            controller = viewModel.playbackController
            if (controller.isLoaded()) break
            val position = controller.getDuration()
            if (position >= viewModel.rangeEnd) break
            val counterNext: Int
            // Worked example: with the position unchanged the counter reaches 21 after 20 delays,
            // so about one second without movement ends the loop.
            if (position == lastPosition) {
                counterNext = counter + 1
            } else {
                counterNext = 0
                lastPosition = position
            }
            if (counterNext > maxStalls) break

            delay(50L)
            counter = counterNext
        }
        controller.setPosition(viewModel.rangeStart)
    }
}
