package gesture

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Gestures made on the player canvas. dragTriggered fires after a drag, pinch or twist on the
 * player has moved, scaled or rotated the clip, so panels showing those values re-read them.
 */
object PlayerGestureEvents {
    val dragTriggered = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}
