/*
 * Base for the shared fields of the audio, image, video and folder models.
 */
package mediapicker.model

import com.google.gson.annotations.SerializedName

open class MediaItem(
    @SerializedName("size") open val size: Long,
    @SerializedName("title") open val title: String,
    @SerializedName("uri") open val uri: String?,
    @SerializedName("path") open val path: String?
) {

    /**
     * Starts false and is left out of every subclass's equality check.
     */
    @SerializedName("selected")
    var isSelected = false
}
