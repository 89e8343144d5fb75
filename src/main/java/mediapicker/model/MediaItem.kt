package mediapicker.model

import com.google.gson.annotations.SerializedName as b_2

open class MediaItem(
    @b_2("size") open val size: Long,
    @b_2("title") open val title: String,
    @b_2("uri") open val uri: String?,
    @b_2("path") open val path: String?
) {

    /**
     * Not a constructor property, so data-class subclasses exclude it from equality.
     */
    @b_2("selected")
    var isSelected = false
}
