/*
 * Represents one image entry as a MediaItem plus a width and height, both kept as nullable
 * strings, with each field under an image-prefixed JSON key for Gson.
 */
package mediapicker.model

import com.google.gson.annotations.SerializedName

data class ImageModel(
    @SerializedName("imageTitle") override val title: String,
    @SerializedName("imageUri") override val uri: String,
    @SerializedName("imageSize") override val size: Long,
    @SerializedName("imagePath") override val path: String?,
    @SerializedName("imageWidth") val width: String?,
    @SerializedName("imageHeight") val height: String?
) : MediaItem(size, title, uri, path)
