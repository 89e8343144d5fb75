package app.mediapicker

import androidx.lifecycle.viewModelScope
import app.editor.model.ColorModel
import com.draranor.editor.data.enums.MediaPickerType
import kotlinx.coroutines.launch
import app.timeline.TitledItem

// kind 0 handles a picked file list, any other kind forwards a selected color.
class MediaListHandler(private val kind: Int, private val target: Any) :
    Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val viewModel = target as MediaPickerViewModel
                val list = value as List<Any?>
                when (viewModel.config.pickerType) {
                    // Video and audio lists are handled in a coroutine on the view model's scope,
                    // so the work ends when that scope is cancelled.
                    MediaPickerType.VIDEO, MediaPickerType.AUDIO ->
                        viewModel.viewModelScope.launch { viewModel.handleFileData(list as List<TitledItem>) }
                    else -> {
                        // Non-screen pickers close before the files are passed on. Screen pickers
                        // stay open.
                        if (!viewModel.config.isScreen) {
                            viewModel.onCloseRequest()
                        }
                        viewModel.onReceivedFileModel(list as List<TitledItem>)
                    }
                }
            }
            else -> {
                // app.textcolor.ColorPanel is not in the build yet (src/pending):
                // val panel = target as ColorPanel
                // panel.updateSelectedColor.invoke(value as ColorModel)
            }
        }
    }
}
