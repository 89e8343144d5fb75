/*
 * Density-independent callback that returns the fixed IntOffset unpacked from one stored Long and
 * ignores the density.
 */
package app.callbacks

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class OffsetLambda(private val packedOffset: Long) : (Density) -> IntOffset {
    override operator fun invoke(density: Density): IntOffset = IntOffset(packedOffset)
}
