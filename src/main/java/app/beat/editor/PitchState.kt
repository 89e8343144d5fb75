package app.beat.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.editor.model.FileConfigModel
import app.storage.MediaUtils
import app.editor.viewmodel.EditorController

/**
 * UI state for PitchPanel. The ratio is the clip's speed; both duration texts are derived in
 * init, and the scaled one again as the slider moves.
 */
class PitchState(
    val processModel: MutableState<FileConfigModel>,
    val listener: EditorController,
    val dismissView: () -> Unit,
) {
  val enabledState: MutableState<Boolean> = mutableStateOf<Boolean>(value = true)
  // The clip's speed: the slider's value is kept on the clip's speed model.
  var ratio: Float
    get() = processModel.value.speedProcessModel.normalSpeed
    set(value) { processModel.value.speedProcessModel.normalSpeed = value }
  val expandedState = mutableStateOf(true)
  var inputText = ""
  val valueText = mutableStateOf("")

  init {
    ratio = processModel.value.speedProcessModel.normalSpeed
    val selectedElementDuration =
        listener.getSelectedElement().timelineDuration
    inputText = MediaUtils.formatTimestamp(selectedElementDuration)
    // The scaled duration is the timeline duration divided by the ratio; 10000 at ratio 2.0 gives
    // 5000. A ratio of 0 gives Infinity, which toLong turns into Long.MAX_VALUE.
    valueText.value = MediaUtils.formatTimestamp((selectedElementDuration / ratio).toLong())
  }
}
