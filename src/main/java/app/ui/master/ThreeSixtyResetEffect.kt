/*
 * Suspend callback that receives a scope and a velocity, reads neither, and sets the drag flag to
 * false each time it runs.
 */
package app.ui.master

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ThreeSixtyResetEffect(
    private val dragActive: MutableState<Boolean>,
) : suspend (CoroutineScope, Float) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, velocity: Float) {
        dragActive.value = false
    }
}
