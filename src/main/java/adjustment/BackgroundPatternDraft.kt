package adjustment

import app.background.model.BackgroundPatternModel
import app.state.MutableState
import app.state.StateUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The pattern image of a pattern background: the server's pattern, the file name inside its
 * folder, and the folder. Whether it is on the device and its download progress are not stored.
 */
@Serializable
data class BackgroundPatternDraft(
    val backgroundPatternModel: BackgroundPatternModel = BackgroundPatternModel(),
    var folderPath: String = "",
    var filePath: String = "",
    var fileURL: String = "",
    var categoryName: String = "",
    @Transient
    val isSaved: MutableState<Boolean> = StateUtils.stateOf(false),
    @Transient
    val progress: MutableState<Float> = StateUtils.stateOf(0f),
)
