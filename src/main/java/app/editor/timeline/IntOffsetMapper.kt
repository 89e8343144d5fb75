/*
 * Returns the same stored IntOffset whatever Density it is given.
 */
package app.editor.timeline

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class IntOffsetMapper(private val packedValue: IntOffset) : (Density) -> IntOffset {

    override fun invoke(density: Density): IntOffset = packedValue
}
