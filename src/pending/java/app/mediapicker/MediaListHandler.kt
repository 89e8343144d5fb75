package app.mediapicker

import androidx.lifecycle.viewModelScope
import app.textcolor.ColorPanel
import app.editor.model.ColorModel
import com.draranor.editor.data.enums.MediaPickerType
import kotlinx.coroutines.launch

// kind 0 handles a picked file list, any other kind forwards a selected color.
class MediaListHandler(private val kind: Int, private val target: Any) :
    Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val viewModel = target as ContentController
                val list = value as List<Any?>
                when (viewModel.config.pickerType) {
                    // Video and audio lists are handled in a coroutine on the view model's scope,
                    // so the work ends when that scope is cancelled.
                    MediaPickerType.VIDEO, MediaPickerType.AUDIO ->
                        viewModel.viewModelScope.launch { app.mediapicker.HandleFileDataCoroutine(list) }
                    else -> {
                        // Non-screen pickers close before the files are passed on. Screen pickers
                        // stay open.
                        if (!viewModel.config.isScreen) {
                            viewModel.onCloseRequested()
                        }
                        viewModel.onFilesReceived(list)
                    }
                }
            }
            else -> {
                val panel = target as ColorPanel
                panel.updateSelectedColor.invoke(value as ColorModel)
            }
        }
    }
}
