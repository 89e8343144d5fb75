/*
 * Serializable effect entry whose modified_date_timestamp defaults to 0 when omitted.
 */
package app.loader

import kotlinx.serialization.Serializable

@Serializable
data class EffectModel(
    val id: Int,
    val native_name: String,
    val thumbnail: String,
    val is_pro: Boolean,
    val modified_date_timestamp: Int = 0
)
