package app.bravevel

import androidx.compose.ui.semantics.SemanticsActions
import app.editor.ComposeTree

/** Taps on the editor's panels where their tools show no text: the panels' icon rows. */
object EditorTouch {
    /** Frames on the clock until [done], for up to two minutes of real time (the editor's start is slow on a busy machine). */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: ${ComposeTree.texts()}")
            ComposeTree.idle()
            Thread.sleep(20)
        }
    }

    /** Taps the [index]th icon of the open panel's tool row. */
    fun tapTool(index: Int) {
        fun row() = ComposeTree.nodes().lastOrNull {
            SemanticsActions.ScrollToIndex in it.config && it.children.size > index &&
                it.children.all { c -> SemanticsActions.OnClick in c.config }
        }
        await { row() != null }
        row()!!.children[index].config[SemanticsActions.OnClick].action!!.invoke()
        repeat(5) { ComposeTree.idle() }
    }
}
