/*
 * Holds one font entry decoded with kotlinx.serialization, mapping the snake_case JSON keys onto
 * properties. Any key absent from the input falls back to its default, so a missing id reads as -1
 * and each missing style file stays null.
 */
package app.factories

import app.background.BaseModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.data.apiModels.styleText.FontAPIModel")
data class FontAPIModel(
    @SerialName("id")
    val id: Int = -1,

    @SerialName("asset")
    val asset: String = "",

    @SerialName("thumbnail")
    val thumbnail: String = "",

    @SerialName("is_pro")
    val is_pro: Boolean = false,

    @SerialName("modified_date_timestamp")
    val modified_date_timestamp: Int = 0,

    @SerialName("name")
    val name: String = "",

    @SerialName("font_file_regular")
    val regularFontFile: String? = null,

    @SerialName("font_file_semibold")
    val semiBoldFontFile: String? = null,

    @SerialName("font_file_bold")
    val boldFontFile: String? = null,

    @SerialName("font_file_italic")
    val italicFontFile: String? = null,

    @SerialName("font_file_bold_italic")
    val boldItalicFontFile: String? = null,
) : BaseModel() {

    /**
     * Supplies BaseModel's description from the asset value rather than from the name.
     */
    override fun describe(): String {
        return asset
    }

    companion object
}
