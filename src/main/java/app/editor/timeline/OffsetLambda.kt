/*
 * Returns the offset given at construction for every call, whatever density is passed.
 */
package app.editor.timeline

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class OffsetLambda(
    private val offsetPx: IntOffset
) : (Density) -> IntOffset {
    override fun invoke(scope: Density): IntOffset {

        return offsetPx

    }
}
