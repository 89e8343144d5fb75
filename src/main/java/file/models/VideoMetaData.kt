package file.models

import kotlinx.serialization.Serializable

/**
 * Probed video properties: frames per second, duration (microseconds), rotation in degrees and
 * the (width, height) of the frames.
 */
@Serializable
data class VideoMetaData(
    var fps: Float = 0f,
    var duration: Long = 0L,
    var rotation: Int = 0,
    var dimension: Pair<Int, Int> = Pair(0, 0),
)
