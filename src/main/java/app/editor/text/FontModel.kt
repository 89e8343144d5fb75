/*
 * Pairs a font description with its save state: isSaved and progress are state holders written
 * through custom serializers, while folderPath and filePath are plain strings that start empty and
 * can be reassigned.
 */
package app.editor.text

import app.factories.FontAPIModel
import app.serialization.BooleanSerializer
import app.serialization.FloatSerializer
import app.state.StateHolder
import app.state.StateUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.data.models.text.FontModel")
data class FontModel(
    val fontModel: FontAPIModel = FontAPIModel(),
    @Serializable(with = BooleanSerializer::class)
    val isSaved: StateHolder<Boolean> = StateUtils.createState(false),
    @Serializable(with = FloatSerializer::class)
    val progress: StateHolder<Float> = StateUtils.createState(0f),
    var folderPath: String = "",
    var filePath: String = ""
)
