/*
 * Starts a local asset server and plays a server sound that has no local file yet. It checks that
 * the sound downloads into the "sounds" folder byte for byte, reports success with a toast and
 * counts one play. It then toggles the sound as favourite. The server is stopped in `finally`, so
 * a failed assertion does not leave it running.
 */
package app.ui.soundaudio

import app.editor.EditorProject
import app.editor.model.SoundAudioDraftModel
import app.ffmpeg.TestVideos
import app.storage.FileManager
import assetserver.AssetServer
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.SoundAudioType
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A server sound in the sound sheet: downloaded from the asset server on play, then marked favourite. */
@RunWith(RobolectricTestRunner::class)
class SoundAudioItemViewModelTest {
    @Test
    fun playDownloadsAServerSoundThenFavouriteToggles() {
        EditorProject.open()
        // Serves files from the `stubs/assetserver/files` folder, which the byte check below reads
        // again.
        val server = AssetServer(File("stubs/assetserver/files"))
        server.start()
        try {
            val sound = SoundAudioDraftModel(categoryId = 1, soundAudioId = 2, audioType = SoundAudioType.APP_SERVER_AUDIO,
                displayName = "beep", filePath = "beep.wav", fileFolder = "sounds",
                audioURL = "https://assets.cdn.example/files/video-editor/v1/sounds/basic/beep.wav")
            val toasts = ArrayList<String>()
            var played = 0
            // The third callback counts plays and the fifth collects toast texts; the rest do
            // nothing here.
            val item = SoundAudioItemViewModel(sound, {}, { played++ }, {}, { toasts.add(it) }, {})
            // Waits for the item's initial load to settle to None before asking it to play.
            TestVideos.idleUntil { item.loadingState.value == LoadingState.None }

            item.prepareAndPlayAudio()
            TestVideos.idleUntil { played == 1 }
            assertEquals(LoadingState.success, item.loadingState.value)
            assertEquals(listOf("Download Complete"), toasts)
            // The served file and the downloaded copy, named by `filePath` in the "sounds" folder,
            // must match byte for byte.
            assertArrayEquals(File("stubs/assetserver/files/video-editor/v1/sounds/basic/beep.wav").readBytes(),
                File(FileManager.getOrCreateFolder("sounds"), "beep.wav").readBytes())

            runBlocking { item.toggleFavorite() }
            assertTrue(item.isFavorite.value)
            assertEquals("Added to Favourites", toasts.last())
        } finally {
            server.stop()
        }
    }
}
