/*
 * Represents one audio entry as a MediaItem plus its duration, with each field read and written by
 * Gson under an audio-prefixed JSON key.
 */
package mediapicker.model

import com.google.gson.annotations.SerializedName

data class AudioModel(
    @SerializedName("audioTitle") override val title: String,
    @SerializedName("audioUri") override val uri: String,
    @SerializedName("audioSize") override val size: Long,
    @SerializedName("audioPath") override val path: String?,
    @SerializedName("audioDuration") val duration: Long
) : MediaItem(size, title, uri, path)
