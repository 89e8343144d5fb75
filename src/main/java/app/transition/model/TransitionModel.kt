/*
 * Serializable data for one transition, mapped to snake_case JSON keys. Unlike the list model,
 * modified_date_timestamp is an Int that defaults to 0 when the input lacks it.
 */
package app.transition.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.data.apiModels.transition.TransitionModel")
data class TransitionModel(
    @SerialName("id")
    val id: Int,
    @SerialName("native_name")
    val nativeName: String,
    @SerialName("thumbnail")
    val thumbnail: String,
    @SerialName("is_pro")
    val isPro: Boolean,
    @SerialName("modified_date_timestamp")
    val modifiedDateTimestamp: Int = 0,
)
