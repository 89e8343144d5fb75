/*
 * Holds the criteria for listing media: an optional type and folder name, plus a sort mode and
 * order that default to SortDefaults and, unlike in DocumentFilter, are never null.
 */
package mediapicker.model

import com.google.gson.annotations.SerializedName

import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder

import sorting.SortDefaults

import java.io.Serializable

/**
 * JvmOverloads lets Java callers pass any leading subset of the four arguments, and the omitted
 * ones take their defaults.
 */
class MediaFilter @JvmOverloads constructor(
    @SerializedName("mediaType")
    var mediaType: MediaType? = null,

    @SerializedName("folderName")
    var folderName: String? = null,

    @SerializedName("sortMode")
    var sortMode: SortMode = SortDefaults.sortMode,

    @SerializedName("sortOrder")
    var sortOrder: SortOrder = SortDefaults.sortOrder,
) : Serializable {

    override fun toString(): String {
        return "{" +
                "mediaType: $mediaType " +
                "folderName: $folderName " +
                "sortMode: $sortMode " +
                "sortOrder: $sortOrder" +
                "}"
    }
}
