/*
 * Serves as a two-argument callback whose behaviour depends on kind: 0 stores edited points into
 * the editor's point state, 1 draws CompressionScreen's content, and any other value draws
 * BasicView's main screen. The second argument is never read.
 */
package app.beat.editor

import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Offset
import app.ui.compression.CompressionScreen
import editor.basic.BasicView

class CurveLambdaN(
    val kind: Int,
    val target: Any
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds the point-storing callback for a beat editor.
     */
    constructor(editor: BeatEditorView) : this(0, editor)

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            // Stores the edited points as separate x and y lists
            val editor = target as BeatEditorView
            val points = p1 as List<Offset>
            val state = editor.pointsState
            state.points.setValue(points.map { it.x })
            state.pointsRgb.setValue(points.map { it.y })
            Unit
        }
        1 -> {
            // Restarts the composable with the forced-recomposition flag (1)
            (target as CompressionScreen).Content(p1 as Composer, 1)
            Unit
        }
        else -> {
            (target as BasicView).MainScreen(p1 as Composer, 1)
            Unit
        }
    }
}
