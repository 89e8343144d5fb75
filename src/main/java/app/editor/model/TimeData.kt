/*
 * Carries three playback times, the current position, the video's total length and the project's
 * length, as an immutable value whose equals, hashCode and toString all use all three.
 */
package app.editor.model

class TimeData(
    val currentPlayingTime: Long,
    val totalVideoDuration: Long,
    val projectDuration: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeData) return false

        if (currentPlayingTime != other.currentPlayingTime) return false
        if (totalVideoDuration != other.totalVideoDuration) return false
        if (projectDuration != other.projectDuration) return false

        return true
    }

    override fun hashCode(): Int {
        // Long.hashCode folds the upper and lower 32 bits together, so large time values still
        // spread over the Int range.
        var result = currentPlayingTime.hashCode()
        result = 31 * result + totalVideoDuration.hashCode()
        result = 31 * result + projectDuration.hashCode()
        return result
    }

    override fun toString(): String {
        return "TimeData(currentPlayingTime=$currentPlayingTime, totalVideoDuration=$totalVideoDuration, projectDuration=$projectDuration)"
    }
}
