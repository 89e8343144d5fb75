package mediapicker.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Width and height are nullable strings; parse them before numeric use.
 */
data class ImageModel(
    @b_2("imageTitle") override val title: String,
    @b_2("imageUri") override val uri: String,
    @b_2("imageSize") override val size: Long,
    @b_2("imagePath") override val path: String?,
    @b_2("imageWidth") val width: String?,
    @b_2("imageHeight") val height: String?
) : MediaItem(size, title, uri, path)
