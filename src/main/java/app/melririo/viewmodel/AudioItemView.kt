package app.melririo.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.editor.model.SoundAudioDraftModel
import app.ui.soundaudio.SoundAudioItemView
import com.draranor.editor.data.enums.SoundViewLocalAudioType
import com.draranor.editor.data.enums.SoundViewMainScreenOptions

/**
 * One row of the sound sheet's list: the item view bound to the sheet's preview player (the last
 * played item and its progress) and to the sheet's add, play, toast and favourite actions.
 */
@Composable
fun AudioItemView(
    viewModel: SoundAudioSheetViewModel,
    item: SoundAudioDraftModel,
    selectedOptions: SoundViewMainScreenOptions? = null,
    selectedAudioType: SoundViewLocalAudioType? = null,
) {
    val itemView = remember(item, selectedOptions, selectedAudioType) {
        SoundAudioItemView(
            item,
            viewModel.selectedAudioState,
            viewModel.playbackProgressState,
            onTapAdd = { viewModel.selectSoundAudio(it) },
            playAudio = { viewModel.onPlayAudio(item) },
            onNewSeekTime = { viewModel.audioPlayer.mediaPlayer?.seekTo((it / 1000).toInt()) },
            showToast = { viewModel.triggerPopupWithDelay(it) },
            onClickFavorite = { viewModel.onClickFavorite() },
        )
    }
    itemView.LoadView()
}
