package sound

import kotlinx.serialization.Serializable

/**
 * One sound of the server's sound list: url is encrypted as sent, size is its duration.
 */
@Serializable
data class SoundAudioModel(
    val id: Int = 0,
    val url: String = "",
    val size: Long = 0L,
    val name: String = "",
    val description: String = "",
    val thumbnail: String = "",
)
