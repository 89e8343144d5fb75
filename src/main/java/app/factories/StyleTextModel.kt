/*
 * Holds one styled-text asset as decoded with kotlinx.serialization, combining the server fields
 * (asset, thumbnail, pro flag, modification timestamp, nested styles) with local download state.
 * The transient fields are left out of serialization and take their defaults on decode, so a
 * freshly decoded item starts unsaved with zero progress and no file paths.
 */
package app.factories

import app.background.BaseModel
import app.state.StateHolder
import app.state.StateUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class StyleTextModel(
    val id: Int = -1,
    @SerialName("asset")
    val asset: String = "",
    @SerialName("thumbnail")
    val thumbnail: String = "",
    @SerialName("is_pro")
    val is_pro: Boolean = false,
    @SerialName("modified_date_timestamp")
    val modified_date_timestamp: Int = 0,
    @SerialName("thumbnail_filename")
    val thumbnailFileName: String = "",
    val styles: TextModelStyle = TextModelStyle(),
    // Local download state, not part of the serialized form
    @Transient
    var folderPath: String = "",
    @Transient
    var filePath: String = "",
    @Transient
    val isSaved: StateHolder<Boolean> = StateUtils.createState(false),
    @Transient
    val progress: StateHolder<Float> = StateUtils.createState(0f),
): BaseModel() {
    /**
     * Identifies the item by its asset value.
     */
    override fun describe(): String = asset
}
