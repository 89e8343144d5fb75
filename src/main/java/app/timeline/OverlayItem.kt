/*
 * Describes an overlay's transform as state holders (integer-pair offset and size, rotation, scale
 * with bounds), plus a type and a label.
 */
package app.timeline

import app.state.StateHolder
import com.draranor.editor.data.enums.OverlayType

interface OverlayItem {
    val minScale: StateHolder<Float>
    val maxScale: StateHolder<Float>
    val offset: StateHolder<Pair<Int, Int>>
    val size: StateHolder<Pair<Int, Int>>
    val rotation: StateHolder<Float>
    val scale: StateHolder<Float>

    val type: OverlayType

    val label: String
}
