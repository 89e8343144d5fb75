package app.background.model

import app.background.BaseModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One pattern of the asset server's background list: its thumbnail and its (encrypted) file path. */
@Serializable
data class BackgroundPatternModel(
    val id: Int = -1,
    @SerialName("thumbnail")
    val thumbnailPath: String = "",
    @SerialName("asset")
    val encryptedPath: String = "",
) : BaseModel() {
    override fun describe(): String = encryptedPath

    companion object {
        fun copyOf(model: BackgroundPatternModel) = model.copy()
    }
}
