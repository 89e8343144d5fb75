/*
 * Serializable category that holds EffectModel assets; its timestamp is a required Long.
 */
package app.loader

import kotlinx.serialization.Serializable

@Serializable
data class EffectsListModel(
    val id: Int,
    val category: String,
    val thumbnail: String,
    val assets: List<EffectModel>,
    val modified_date_timestamp: Long
)
