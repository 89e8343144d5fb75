package mediapicker.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Overrides narrow title and uri to non-null; equality covers these five fields.
 */
data class AudioModel(
    @b_2("audioTitle") override val title: String,
    @b_2("audioUri") override val uri: String,
    @b_2("audioSize") override val size: Long,
    @b_2("audioPath") override val path: String?,
    @b_2("audioDuration") val duration: Long
) : MediaItem(size, title, uri, path)
