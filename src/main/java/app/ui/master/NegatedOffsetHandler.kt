/*
 * Turns a node's layout coordinates into its bounding box measured from its parent's top: both
 * boxes are taken in root coordinates, the child's box is moved up by the parent's top, and the
 * result goes to onOffset.
 */
package app.ui.master

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates

/** Reports the bounds in root, moved up by the parent's top in root. */
class NegatedOffsetHandler(private val onOffset: (Rect) -> Unit) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coords: LayoutCoordinates) {
        val pos = coords.findRootCoordinates()
            .localBoundingBoxOf(coords, true)
        val anchor = coords.parentLayoutCoordinates?.let { ch ->
            ch.findRootCoordinates()
                .localBoundingBoxOf(ch, true)
                .top
        }
        // Throws when the node has no parent coordinates; for example, top 300 with parent top 120
        // reports top 180.
        val dy = -anchor!!
        onOffset.invoke(pos.translate(Offset(0f, dy)))
    }
}
