/*
 * Runs one of three actions by kind. Kind 0 pauses the gesture's player. Kind 1 hands every
 * Placeable in target to Placeable.PlacementScope.p, with the scope from the argument and offsets
 * 0, 0. Any other kind calls target as a function with no arguments.
 */
package app.editor.timeline

import androidx.compose.ui.layout.Placeable

class ActionHandler(
    val target: Any,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val gesture = target as TimelineGesture
                gesture.player.pause()
            }
            1 -> {
                val placeables = target as ArrayList<Placeable>
                val scope = p1 as Placeable.PlacementScope
                val size = placeables.size
                for (i in 0 until size) {
                    Placeable.PlacementScope.p(scope, placeables[i], 0, 0)
                }
            }
            else -> {
                val action = target as () -> Unit
                action()
            }
        }
    }
}
