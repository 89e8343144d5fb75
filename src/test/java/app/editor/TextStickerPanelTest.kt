package app.editor

import adjustment.TextDraftModel
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import app.editor.ComposeTree.click
import app.editor.ComposeTree.idle
import app.editor.ComposeTree.nodes
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay
import java.io.File

/** From home into the editor and its tool row's Text: a typed text goes into the project the export gets. */
@RunWith(RobolectricTestRunner::class)
class TextStickerPanelTest {
    @get:Rule
    val tmp = TemporaryFolder()
    @get:Rule
    val assets = ServedAssets()

    @Test
    fun aTypedTextGoesIntoTheProject() {
        TextFromHome.openText(tmp.root, "Hello")
        click("Done")
        val text = EditorFromHome.export().overlayModels.filterIsInstance<TextDraftModel>().single()
        assertEquals("Hello", text.textUIModel.text.value)
    }
}

/** A text on the canvas, dragged there with a finger: the exported config has it where it went. */
class TextCanvasDragTest : app.editor.timeline.TimelineOnScreen() {
    @get:Rule
    val assets = ServedAssets()

    @Test
    fun aTextDraggedOnTheCanvasMoves() {
        open()
        TextFromHome.type("Hello")
        click("Done")
        fun text() = editor.fileModelRepository.state.overlayModels.filterIsInstance<TextDraftModel>().singleOrNull()
        until { text() != null && loaded() }
        val before = text()!!.offset.value
        // the canvas: the preview's inner box, narrower than the screen, above the timeline
        val canvas = nodes().first { it.boundsInRoot.top > 0f && it.boundsInRoot.height > 100f && it.boundsInRoot.width < root().view.width }
        // a tap on the text (its offset is its centre, from the canvas' top left; the timeline's origin waits
        // for the project back from the engine) picks it, a drag moves it
        val at = canvas.boundsInRoot.topLeft + Offset(before.first + 2f, before.second + 2f)
        tap(at.x - origin.x, at.y - origin.y)
        touch(line(0f, 0f, 60f, 30f), at = at)
        val after = EditorFromHome.export().overlayModels.filterIsInstance<TextDraftModel>().single().offset.value
        assertTrue("$before -> $after", after.first > before.first && after.second > before.second)
    }
}

/** The way from home to the text editor, as a user goes. */
object TextFromHome {
    /** The editor, its tool row's Text, and [value] typed into the text editor's input field as the keyboard does. */
    fun openText(root: File, value: String): View {
        val editor = EditorFromHome.open(root)
        EditorFromHome.loaded()
        type(value)
        return editor.window.decorView
    }

    /** The tool row's Text, and [value] typed into the text editor's input field as the keyboard does. */
    fun type(value: String) {
        ComposeTree.open("Text") { nodes().any { SemanticsActions.SetText in it.config } }
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    /** The keyboard shows (the visible frame ends above the window's bottom), then closes: the text editor's tabs show. */
    fun closeKeyboard(view: View) {
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        val height = view.height
        for (h in listOf(height / 2, height)) {
            display.setHeight(h)
            view.viewTreeObserver.dispatchOnGlobalLayout()
            idle()
        }
    }

    /** The taps of the open tab's panel, in reading order from the one that shows [first] (the tab row starts at Style). */
    fun panel(first: String): List<SemanticsNode> {
        val all = nodes().filter { SemanticsActions.OnClick in it.config }
        return all.drop(all.indexOfFirst { shows(it, first) }.coerceAtLeast(0)).takeWhile { !shows(it, "Style") }
    }

    private fun shows(n: SemanticsNode, text: String): Boolean =
        n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } || n.children.any { shows(it, text) }

    fun tap(n: SemanticsNode) { n.config[SemanticsActions.OnClick].action!!.invoke(); idle() }

    /** The text editor's Done: the icon at the end of the row of its Input Field. */
    fun done() {
        val row = nodes().last { shows(it, "Input Field") }.boundsInRoot.center.y
        tap(nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.top < row && it.boundsInRoot.bottom > row }.maxBy { it.boundsInRoot.left })
    }
}
