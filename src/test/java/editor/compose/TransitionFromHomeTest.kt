package editor.compose

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.ComposeTree
import app.editor.ComposeTree.click
import app.editor.filteradjust.Taps
import assetserver.AssetServer
import com.draranor.editor.data.enums.transition.TransitionType
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Draft (held out): from the timeline's boundary between the clips, the transition panel. The boundary tap
 * opens it; then the timeline loads its thumbnails again every frame and the looper never idles.
 */
@RunWith(RobolectricTestRunner::class)
class TransitionFromHomeTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val server by lazy { AssetServer(tmp.newFolder("assets").also { File("stubs/assetserver/files").copyRecursively(it) }) }

    @After
    fun stop() = server.stop()

    private fun cells(): List<SemanticsNode> {
        fun clickables(n: SemanticsNode): List<SemanticsNode> =
            (if (SemanticsActions.OnClick in n.config) listOf(n) else emptyList()) + n.children.flatMap { clickables(it) }
        Taps.layout()
        return ComposeTree.nodes().firstOrNull { SemanticsProperties.VerticalScrollAxisRange in it.config }?.let { clickables(it) } ?: emptyList()
    }

    @Test
    fun transitionAtTheClipBoundaryWithItsDuration() {
        server.start()
        val editor = EditorFromHome.open(tmp.root)
        Taps.loaded()
        try {
            // the boundary between the clips, 2 s right of the playhead on the clip strip (level with the
            // timeline's +), as far as the time marks' 00:00 and 00:02 stand apart
            fun at(text: String) = ComposeTree.nodes().firstOrNull { n ->
                n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }?.boundsInRoot?.left
            ComposeTree.until { Taps.layout(); at("00:02") != null }
            val playhead = ComposeTree.nodes().first { it.boundsInRoot.width in 0.5f..1.5f && it.boundsInRoot.height > 100 }.boundsInRoot
            Taps.swipe(editor, playhead.left + at("00:02")!! - at("00:00")!!, playhead.left + at("00:02")!! - at("00:00")!!,
                Taps.icons().last().boundsInRoot.center.y)
            ComposeTree.waitFor("Apply All")
            ComposeTree.until { cells().isNotEmpty() }
            // the served transition (the tap also starts the preview's playback loop)
            Taps.tap(cells().first())
            Taps.slide(Taps.sliders().last(), 3f) // 3 steps of 100 ms
            click("Save")
        } catch (e: Throwable) {
            throw AssertionError(Taps.describe(), e)
        }

        val first = EditorFromHome.export().fileConfigModels.first().transitionProcessModel
        assertEquals(TransitionType.FADE_TRANSITION, first.transitionType)
        assertEquals("basic", first.categoryName)
        assertEquals(300_000L, first.transitionDuration)
    }
}
