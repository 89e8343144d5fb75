/*
 * Represents one video entry as a MediaItem plus its dimensions and duration, each under a
 * video-prefixed JSON key for Gson.
 */
package mediapicker.model

import com.google.gson.annotations.SerializedName

/**
 * width, height and duration are var yet feed the generated equals and hashCode, so changing one
 * breaks lookups in hash-based collections that hold the item.
 */
data class VideoModel(
    @SerializedName("videoTitle") override val title: String,
    @SerializedName("videoUri") override val uri: String,
    @SerializedName("videoSize") override val size: Long,
    @SerializedName("videoPath") override val path: String?,
    @SerializedName("videoWidth") var width: String?,
    @SerializedName("videoHeight") var height: String?,
    @SerializedName("videoDuration") var duration: Long
) : MediaItem(size, title, uri, path)
