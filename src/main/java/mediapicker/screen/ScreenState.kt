package mediapicker.screen

import app.mediapicker.model.MediaPickerScreenModel
import com.draranor.mediaPicker.data.enums.PickMode
import com.draranor.mediaPicker.data.enums.Theme

/**
 * The host's side of the picker screen: the model it was opened with, where the picked list goes
 * (mediaListHandler), where selection changes go and how the screen is left. content is the screen.
 */
class ScreenState(
    val theme: Theme,
    val pickMode: PickMode,
    val screenModel: MediaPickerScreenModel,
    val mediaListHandler: (Any) -> Unit,
    val selectionCallback: (Any) -> Unit,
    val onExitScreen: () -> Unit,
) {
    var content: MediaPickerScreen? = null
}
