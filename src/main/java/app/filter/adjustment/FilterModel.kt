/*
 * Serializable filter record that describes itself by its asset string; defaults mark unset fields
 * as -1, empty, false or zero.
 */
package app.filter.adjustment

import app.background.BaseModel
import kotlinx.serialization.Serializable

@Serializable
data class FilterModel(
    val id:Int = -1,
    val asset:String = "",
    val thumbnail:String = "",
    val is_pro:Boolean = false,
    val modified_date_timestamp:Int = 0
): BaseModel() {
    override fun describe(): String {
        return asset
    }
}
