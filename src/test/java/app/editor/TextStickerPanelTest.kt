package app.editor

import adjustment.TextDraftModel
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.editor.ComposeTree.click
import app.editor.ComposeTree.idle
import app.editor.ComposeTree.nodes
import app.editor.ComposeTree.until
import assetserver.AssetServer
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** From home into the editor and its tool row's Text: a typed text goes into the project the export gets. */
@RunWith(RobolectricTestRunner::class)
class TextStickerPanelTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var server: AssetServer

    @Before
    fun setUp() {
        val assets = tmp.newFolder("assets")
        File("stubs/assetserver/files").copyRecursively(assets)
        server = AssetServer(assets)
        server.start()
    }

    @After
    fun close() = server.stop()

    /** The editor, its tool row's Text, and [value] typed into the text editor's input field as the keyboard does. */
    private fun openText(value: String): View {
        val editor = EditorFromHome.open(tmp.root)
        // tapped again while the row takes no tap (while the project goes to the engine, which it
        // may do twice after loading, and for 250 ms after the last tap)
        until { nodes().any { SemanticsActions.SetText in it.config } || false.also { click("Text"); repeat(6) { idle() } } }
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
        return editor.window.decorView
    }

    @Test
    fun aTypedTextGoesIntoTheProject() {
        openText("Hello")
        click("Done")
        val text = EditorFromHome.export().overlayModels.filterIsInstance<TextDraftModel>().single()
        assertEquals("Hello", text.textUIModel.text.value)
    }
}
