/*
 * Serializable data for one transition category with its transition list, mapped to snake_case
 * JSON keys. The serial name is fixed, so the encoded type name does not follow this package.
 */
package app.transition.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.data.apiModels.transition.TransitionListModel")
data class TransitionListModel(

    @SerialName("id")
    val id: Int,
    @SerialName("category")
    val category: String,
    @SerialName("thumbnail")
    val thumbnail: String,
    @SerialName("transition_list")
    val transitionList: List<TransitionModel>,
    @SerialName("modified_date_timestamp")
    val modifiedDateTimestamp: Long
)
