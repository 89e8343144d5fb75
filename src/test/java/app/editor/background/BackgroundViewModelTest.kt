/*
 * Checks the background panel's view model against a real two-clip project opened through
 * EditorProject. A clip is selected on the editor, the view model is built with a lambda that
 * reads the repository's current background list, a colour is applied, and addTracks hands that
 * list back to the editor. Each test then looks the background up by the clip's getLabel2 label.
 * The second test checks that the colour lands on the clip selected when it is applied, not the
 * one selected when the view model was built.
 */
package app.editor.background

import app.editor.EditorProject
import app.editor.model.ColorModel
import app.editor.model.FileConfigModel
import app.timeline.process.BackgroundProcessModel
import com.draranor.editor.data.enums.BackgroundType
import com.draranor.editor.data.enums.FeatureTimelineType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The background panel's view model on the editor's project: a colour for the selected clip goes into that clip's background in the config. */
@RunWith(RobolectricTestRunner::class)
class BackgroundViewModelTest {
    @Test
    fun colourBackgroundIsKeptPerClip() {
        val editor = EditorProject.open()
        val repo = editor.fileModelRepository
        val second = repo.state.fileConfigModels[1]
        editor.selectCurrentElement(second)
        val background = BackgroundViewModel({ repo.state.backgroundModels }, editor)
        background.applyColorBackground(ColorModel(101, 0xFF00FF00))
        editor.addTracks(repo.state.backgroundModels)

        // single fails unless exactly one background carries the second clip's label, so a
        // duplicate entry fails here as well.
        val stored = repo.state.backgroundModels.single { it.getStyle().label == second.getLabel2() } as BackgroundProcessModel
        // The view model holds the very object the project stores, not an equal one.
        assertSame(background.currentProcess, stored)
        assertEquals(BackgroundType.BG_COLOR, stored.type)
        assertEquals(0xFF00FF00, stored.color.value)
        assertEquals(false, background.showImageControls.value)
        val first = repo.state.fileConfigModels[0].getLabel2()
        assertEquals(1, repo.state.backgroundModels.count { it.getType2() == FeatureTimelineType.Background })
        // The first clip was never selected, so it has no background entry of its own.
        assertEquals(null, repo.state.backgroundModels.firstOrNull { it.getType2() == FeatureTimelineType.Background && it.getStyle().label == first })

        // Opening the panel again finds the same clip's background instead of adding one.
        background.findBackgroundProcess()
        assertSame(stored, background.currentProcess)
    }

    @Test
    fun colourGoesToTheClipSelectedSinceThePanelOpened() {
        val editor = EditorProject.open()
        val repo = editor.fileModelRepository
        val (first, second) = repo.state.fileConfigModels
        editor.selectCurrentElement(first)
        val background = BackgroundViewModel({ repo.state.backgroundModels }, editor)
        // another clip is picked on the timeline while the panel is open
        editor.selectCurrentElement(second)
        background.applyColorBackground(ColorModel(101, 0xFF00FF00))
        editor.addTracks(repo.state.backgroundModels)

        // Null when the clip has no background, so the check on the first clip also passes when it
        // has none.
        fun colourOf(clip: FileConfigModel) = (repo.state.backgroundModels.firstOrNull { it.getStyle().label == clip.getLabel2() } as BackgroundProcessModel?)?.color?.value
        assertEquals(0xFF00FF00, colourOf(second))
        assertNotEquals(0xFF00FF00, colourOf(first))
    }
}
