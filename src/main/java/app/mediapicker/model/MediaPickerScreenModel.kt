/*
 * Serializable settings for opening a media picker, where pickMode and retrieveModelType have
 * defaults.
 */
package app.mediapicker.model

import com.draranor.editor.data.enums.MediaPickerType
import com.draranor.editor.modules.mediaPicker.data.MediaPickerRetrieveModelType
import com.draranor.mediaPicker.data.enums.PickMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit SerialName fixes the encoded type name, so renaming or moving this class keeps
 * previously encoded values decodable.
 */
@Serializable
@SerialName("com.draranor.editor.modules.mediaPicker.data.MediaPickerScreenModel")
data class MediaPickerScreenModel(
    val pickerType: MediaPickerType,
    val isMultipleSelection: Boolean,
    val isScreen: Boolean,
    val pickMode: PickMode = PickMode.BATCH_SINGLE,
    val retrieveModelType : MediaPickerRetrieveModelType = MediaPickerRetrieveModelType.FILE_MODEL
)
