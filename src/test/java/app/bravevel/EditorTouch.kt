package app.bravevel

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.ComposeTree
import app.editor.ComposeTree.until

/** The editor's tool row and the icon-only tool rows of its panels. */
object EditorTouch {
    /** Whether [n] or a node inside it shows text. */
    fun text(n: SemanticsNode): Boolean = SemanticsProperties.Text in n.config || n.children.any(::text)

    /** The row of icons (no labels: not the editor's tool row) of the open panel, once it shows [size] of them. */
    fun row(size: Int = 4) = ComposeTree.nodes().lastOrNull {
        SemanticsActions.ScrollToIndex in it.config && it.children.size >= size &&
            it.children.all { c -> SemanticsActions.OnClick in c.config && !text(c) }
    }

    /** Taps the [index]th icon of the open panel's tool row. */
    fun tapTool(index: Int) {
        until { row(index + 1) != null }
        row(index + 1)!!.children[index].config[SemanticsActions.OnClick].action!!.invoke()
        repeat(5) { ComposeTree.idle() }
    }
}
