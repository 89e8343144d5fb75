package mediapicker.model

import com.google.gson.annotations.SerializedName as b_2

import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder

import java.io.Serializable

class DocumentFilter(
    @b_2("uri")
    var documentUri: String? = null,

    @b_2("folderName")
    var folderName: String? = null,

    @b_2("file_name")
    var filename: String? = null,

    @b_2("sortMode")
    var sortMode: SortMode? = null
) : Serializable {

    /**
     * Outside the constructors, so it starts null and is only set afterwards.
     */
    @b_2("sortOrder")
    var sortOrder: SortOrder? = null

    /**
     * Folder-only shortcut; every other field, including sortOrder, starts null.
     */
    constructor(folderName: String?) : this(null, folderName, null, null)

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
