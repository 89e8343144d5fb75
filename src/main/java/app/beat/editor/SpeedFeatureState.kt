/*
 * Holds the speed panel's state: a read-only view of the selected file's configuration and the
 * flow that picks which speed screen is shown, which starts on the option list so the panel opens
 * there.
 */
package app.beat.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.editor.model.FileConfigModel
import viewmodel.EditorViewModel
import app.editor.text.ColorSelectionSerializerOrUnitProvider
import app.storage.MediaUtils
import com.draranor.editor.data.enums.EditorFeatureViewType
import kotlinx.coroutines.flow.MutableStateFlow

internal class SpeedFeatureState(
    fileConfigModel: MutableState<FileConfigModel>,
    listener: EditorViewModel,
    fileHandler: ColorSelectionSerializerOrUnitProvider
) {
    /**
     * This is the same object as the constructor's MutableState, exposed only as State so readers
     * here cannot write it.
     */
    val fileConfig: State<FileConfigModel> = fileConfigModel
    val speedSetting: MutableStateFlow<EditorFeatureViewType>

    init {
        mutableStateOf(true)
        mutableStateOf(true)
        val result = mutableStateOf("")
        // As a worked case for the division below, a duration of 9000 with normalSpeed 4 gives
        // 2250 before formatting.
        val rotation = fileConfigModel.value.speedProcessModel.normalSpeed
        val duration = listener.getSelectedElement().timelineDuration
        MediaUtils.formatTimestamp(duration)
        // Duration of the selected element once the speed factor is applied
        result.value = MediaUtils.formatTimestamp((duration / rotation).toLong())
        speedSetting = MutableStateFlow(EditorFeatureViewType.INTERMEDIATE_SPEED)
    }
}
