package editor.compose

import kotlinx.coroutines.delay

suspend fun playbackLoop(sessionModel: TransitionViewModel) {
    with(sessionModel) {
        listener.play()

        var lastCheckedMs = listener.getCurrentTime()
        var stuckLoops = 0
        // 20 polls of 50 ms, about one second, without the position moving ends the wait.
        val maxStuckLoops = 20

        // wait for player to be loaded, giving up once the position passes half the transition or stops moving
        while (!listener.isLoaded()) {
            val elapsedMs = listener.getCurrentTime()
            // e.g. with a 1000 ms transition on a 5000 ms file, waiting stops once the position
            // reaches 5500 ms.
            if (elapsedMs >= currentTransitionModel.transitionDuration / 2 + videoDuration) {
                break
            }

            if (elapsedMs == lastCheckedMs) {
                stuckLoops += 1
            } else {
                lastCheckedMs = elapsedMs
                stuckLoops = 0
            }

            if (stuckLoops > maxStuckLoops) {
                break
            }
            delay(50)
        }

        // set playhead half a transition duration before the file duration
        listener.setPosition(videoDuration - (currentTransitionModel.transitionDuration / 2))
    }
}
