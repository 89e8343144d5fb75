package events

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Events of the player's surface that the video player listens to: the surface callback emits
 * surfaceDestroyed when the surface goes away.
 */
object MainComponentEvents {
    val surfaceDestroyed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}
