/*
 * Releases the view model's native player on the calling coroutine, then runs the close action on
 * the main thread.
 */
package app.ui.compose

import app.editor2.FeatureImpressionAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VideoPlayerViewModel.destroyVideoPlayer(
    onCloseScreen: FeatureImpressionAction
) {
    player.release()
    withContext(Dispatchers.Main) {
        onCloseScreen.invoke()
    }
}
