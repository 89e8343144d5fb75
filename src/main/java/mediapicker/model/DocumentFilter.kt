/*
 * Holds the criteria for listing documents: a uri, folder name, file name and sort settings, all
 * nullable and mutable, with Gson key names and Java serialization.
 */
package mediapicker.model

import com.google.gson.annotations.SerializedName

import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder

import java.io.Serializable

class DocumentFilter(
    @SerializedName("uri")
    var documentUri: String? = null,

    @SerializedName("folderName")
    var folderName: String? = null,

    @SerializedName("file_name")
    var filename: String? = null,

    @SerializedName("sortMode")
    var sortMode: SortMode? = null
) : Serializable {

    /**
     * No constructor takes this value, so it stays null until it is assigned after construction.
     */
    @SerializedName("sortOrder")
    var sortOrder: SortOrder? = null

    constructor(folderName: String?) : this(null, folderName, null, null)

    /**
     * Fields are separated only by spaces, and unset fields print as null.
     */
    override fun toString(): String {
        return "{" +
                "documentUri: $documentUri " +
                "folderName: $folderName " +
                "filename: $filename " +
                "sortMode: $sortMode " +
                "sortOrder: $sortOrder" +
                "}"
    }
}
