package app.editor.actions

import app.asset.AssetVersionSyncer
import app.editor.EditorProject
import app.ffmpeg.TestVideos
import assetserver.AssetServer
import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

/** The text tool's font and style lists, from the asset server stand-in, as the editor's start has synced them. */
@RunWith(RobolectricTestRunner::class)
class TextFontsTest {
    private lateinit var server: AssetServer
    private lateinit var assets: File

    @Before
    fun setUp() {
        assets = Files.createTempDirectory("assets").toFile()
        File("stubs/assetserver/files").copyRecursively(assets)
        server = AssetServer(assets)
        server.start()
    }

    @After
    fun tearDown() {
        server.stop()
        assets.deleteRecursively()
    }

    @Test
    fun textToolListsTheServedFontsAndStyles() {
        EditorProject.open()
        runBlocking { AssetVersionSyncer().syncAssetVersions() }

        // what TextEditorView builds for the text tool
        val texts = TextViewModel()
        TestVideos.idleUntil {
            texts.fontsLoadingState.value == LoadingState.success && texts.stylesLoadingState.value == LoadingState.success
        }
        TestVideos.idleUntil { texts.fontList.isNotEmpty() && texts.fontList[0].filePath.isNotEmpty() }

        val font = texts.fontList.single()
        assertEquals("DejaVuSans-ExtraLight", font.fontModel.name)
        assertEquals("DejaVuSans-ExtraLight.ttf", font.filePath)
        assertFalse("not downloaded yet", font.isSaved.value)
        assertEquals(1, texts.styleList.size)
    }
}
