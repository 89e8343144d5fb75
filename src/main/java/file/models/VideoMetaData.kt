package file.models

import kotlinx.serialization.Serializable

/**
 * Probed video properties: frames per second, duration (microseconds), rotation in degrees and
 * the (width, height) of the frames.
 */
@Serializable
data class VideoMetaData(
    val fps: Float = 0f,
    val duration: Long = 0L,
    val rotation: Int = 0,
    val dimension: Pair<Int, Int> = Pair(0, 0),
)
