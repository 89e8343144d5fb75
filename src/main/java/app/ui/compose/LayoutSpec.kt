package app.ui.compose

import app.editor.timeline.getFileDuration
import com.draranor.editor.data.enums.VideoPlayerLoadingState

/**
 * Run once the player's loading ends: a ready player's seek bar gets the clip's duration.
 */
internal class LayoutSpec(viewModel: VideoPlayerViewModel) {
    init {
        if (viewModel.loadingState.value == VideoPlayerLoadingState.READY) {
            viewModel.durationMs.value = viewModel.player.threadGuard.getFileDuration(viewModel.player.tag)
        }
    }
}
