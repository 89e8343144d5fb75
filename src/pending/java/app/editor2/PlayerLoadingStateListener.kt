/*
 * Watches the player's loading state and sets the export component's reward-ad flag to true once
 * the player is READY or FAILED. Every other state returns without changing anything.
 */
package app.editor2

import com.draranor.editor.data.enums.VideoPlayerLoadingState

internal class PlayerLoadingStateListener(
    val owner: EditorViewModel2
) : (VideoPlayerLoadingState) -> Unit {

    override fun invoke(playerLoadingState: VideoPlayerLoadingState) {
        val exportComponent = owner.exportComponent
        when (playerLoadingState) {
            VideoPlayerLoadingState.READY -> {
                exportComponent._isRewardAdShown.setValue(true)
            }

            VideoPlayerLoadingState.FAILED -> {
                exportComponent._isRewardAdShown.setValue(true)
            }

            else -> return
        }
    }
}
