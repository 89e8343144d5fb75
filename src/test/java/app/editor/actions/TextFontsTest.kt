/*
 * Runs a text's font choice end to end from home against the served assets, and checks that a text
 * editor stops collecting its text flow once its screen is destroyed. The first test types a text,
 * closes the keyboard so the Style tab's panel shows, and taps the served font. It then waits for
 * the font file under the storage base directory before pressing Done and reading the font from
 * the exported project.
 */
package app.editor.actions

import adjustment.TextDraftModel
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.editor.ComposeTree.idle
import app.editor.ComposeTree.until
import app.editor.ServedAssets
import app.editor.TextFromHome
import app.storage.FileManager
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.Robolectric

/** From home, a text's editor, its Style tab: the served styles and fonts show, and a tapped font is downloaded and is the text's font. */
@RunWith(RobolectricTestRunner::class)
class TextFontsTest {
    @get:Rule
    val tmp = TemporaryFolder()
    @get:Rule
    val assets = ServedAssets()

    @Test
    fun aTappedServedFontIsTheTextsFont() {
        TextFromHome.closeKeyboard(TextFromHome.openText(tmp.root, "Hello"))
        // None, the served style, the served font
        until { TextFromHome.panel("None").size == 3 }
        TextFromHome.tap(TextFromHome.panel("None")[2])
        // downloaded; then the main thread applies it
        var frames = 0
        // frames only rises once the file exists, since && stops at the first false, so the wait
        // runs eleven more checks after the download appears.
        until { File(FileManager.baseDirectory).walk().any { it.name == "DejaVuSans-ExtraLight.ttf" } && ++frames > 10 }
        TextFromHome.done()

        val font = EditorFromHome.export().overlayModels.filterIsInstance<TextDraftModel>().single().textUIModel.textFontModel.value
        assertEquals("DejaVuSans-ExtraLight", font.fontModel.name)
        assertEquals("DejaVuSans-ExtraLight.ttf", font.filePath)
        assertTrue("downloaded", font.isSaved.value)
    }

    @Test
    fun aClosedEditorStopsFollowingTheSelectedText() {
        val text = MutableStateFlow(TextDraftModel())
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screen.get().setContent { TextEditorView(text, {}, {}, {}, {}).renderContainer() }
        idle()
        // Destroying the activity disposes the composition; the idle lets that disposal run before
        // subscriptions are counted.
        screen.destroy()
        idle()
        assertEquals(0, text.subscriptionCount.value)
    }
}
