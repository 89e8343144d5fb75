/*
 * Handles each pointer change of a drag on the editor surface. Every call launches a pointer-input
 * job. Unless the view model has a pending change, it then launches seek-position emitters with
 * the pointer position shifted to centre the badge. Afterwards it restores the listener if it is
 * playing and clears the pending flag.
 */
package app.editor.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.launch

internal class DragGestureHandler(
    private val playerState: EditorViewModel,
    private val sizeState: MutableState<Pair<Float, Float>>,
    private val canMoveX: MutableState<Boolean>,
    private val canMoveY: MutableState<Boolean>,
) : (PointerInputChange) -> Unit {
    override fun invoke(inputChange: PointerInputChange) {
        val rawPos = inputChange.position
        val player = playerState
        player.scope.launch(block = EditorViewModel.PointerInputJob())
        // A pending change suppresses position emission for just this one event, because the flag
        // is cleared at the end of every call.
        if (!player.hasPendingChange) {
            // Example: a pointer at (200, 300) with a badge size of (80, 40) gives (160, 280).
            val badgeSize = sizeState.value
            // Centre the badge on the pointer position.
            val currentPos = Offset(
                rawPos.x - badgeSize.first / 2f,
                rawPos.y - badgeSize.second / 2f,
            )
            // The conditional emitter runs only when at least one axis may move; the plain emitter
            // below runs either way.
            if (canMoveX.value || canMoveY.value) {
                player.scope.launch(block = EditorViewModel.ConditionalSeekPositionEmitter(currentPos))
            }
            player.scope.launch(block = EditorViewModel.SeekPositionEmitter(currentPos))
        }
        // This check runs whether or not a position was emitted.
        if (player.listener.isPlaying()) {
            player.listener.restore()
        }
        player.hasPendingChange = false
    }
}
