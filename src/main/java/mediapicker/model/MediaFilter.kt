package mediapicker.model

import com.google.gson.annotations.SerializedName as b_2

import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder

import sorting.SortDefaults

import java.io.Serializable

class MediaFilter @JvmOverloads constructor(
    @b_2("mediaType")
    var mediaType: MediaType? = null,

    @b_2("folderName")
    var folderName: String? = null,

    @b_2("sortMode")
    var sortMode: SortMode = SortDefaults.sortMode,

    @b_2("sortOrder")
    var sortOrder: SortOrder = SortDefaults.sortOrder,
) : Serializable {

    /**
     * Plain class, so equality is identity; toString is hand-written.
     */
    override fun toString(): String {
        return "{" +
                "mediaType: $mediaType " +
                "folderName: $folderName " +
                "sortMode: $sortMode " +
                "sortOrder: $sortOrder" +
                "}"
    }
}
