package com.selvivan.video_merger.start

import app.EditorState
import app.draft.DraftJniHolder
import app.editor.ComposeTree
import app.editor.ComposeTree.until
import app.editor.model.DraftCardModel
import app.editor.model.VisualConfigModel
import app.serialization.JsonFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From home: back saves the project as a draft (its clips) and closes the editor; that draft is the
 * latest, which the export screen's back goes to: on a later project's export screen, back reopens
 * the editor on the draft's clips.
 */
@RunWith(RobolectricTestRunner::class)
class EditorDraftReopenTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theExportScreensBackReopensTheSavedDraftWithItsClips() {
        val first = EditorFromHome.open(tmp.root)
        until { "Mute" in ComposeTree.texts() }
        repeat(40) { ComposeTree.idle() }
        EditorFromHome.loaded()
        first.onBackPressedDispatcher.onBackPressed()
        until { first.isFinishing }
        // the closed editor's window goes, as the system destroys it
        first.windowManager.removeViewImmediate(first.window.decorView)
        val drafts = DraftJniHolder.jniWrapper
        val id = drafts.getDataForLazyColumnList().last()
        val saved = JsonFactory.createJson().decodeFromString(VisualConfigModel.serializer(), drafts.getConfig(id))
        assertEquals(listOf(1, 2).map { "content://media/external/video/media/$it" }, saved.fileConfigModels.map { it.fileUri })

        // a new project of clips made again, exported; its export screen's back
        val second = EditorFromHome.open(tmp.newFolder())
        EditorFromHome.loaded()
        assertNotEquals(saved.fileConfigModels.map { it.uuid }, EditorFromHome.export().fileConfigModels.map { it.uuid })
        ComposeTree.waitFor("Exporting in")
        second.onBackPressedDispatcher.onBackPressed()
        until { EditorState.config.projectId == id && "Mute" in ComposeTree.texts() }
        EditorState.profile = null
        assertEquals(saved.fileConfigModels.map { it.uuid }, EditorFromHome.export().fileConfigModels.map { it.uuid })
    }
}
