package app.media

import app.melririo.viewmodel.SoundAudioSheetViewModel

/**
 * Joins the preview player's state to the sound sheet: the played fraction goes to the view
 * model's playbackProgressState.
 */
class PlaybackController(
    val viewModel: SoundAudioSheetViewModel,
    @JvmField val state: PlaybackState,
) {
    fun onProgress(fraction: Float) {
        viewModel.playbackProgressState.value = fraction
    }
}
