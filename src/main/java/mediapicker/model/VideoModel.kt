package mediapicker.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Width, height and duration are var; changing them alters hashCode inside hash collections.
 */
data class VideoModel(
    @b_2("videoTitle") override val title: String,
    @b_2("videoUri") override val uri: String,
    @b_2("videoSize") override val size: Long,
    @b_2("videoPath") override val path: String?,
    @b_2("videoWidth") var width: String?,
    @b_2("videoHeight") var height: String?,
    @b_2("videoDuration") var duration: Long
) : MediaItem(size, title, uri, path)
