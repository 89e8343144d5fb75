/*
 * Phases of a take: idle, seconds left in countdown, recording.
 */
package app.render

sealed class RecordingState {
    object Idle : RecordingState()
    data class Countdown(val value: Int) : RecordingState()
    object Recording : RecordingState()
}
