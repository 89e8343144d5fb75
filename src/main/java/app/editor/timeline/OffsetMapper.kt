/*
 * Ignores the Density and always yields the IntOffset it was built with.
 */
package app.editor.timeline

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class OffsetMapper(private val offset: IntOffset) : (Density) -> IntOffset {

    override fun invoke(density: Density): IntOffset = offset
}
