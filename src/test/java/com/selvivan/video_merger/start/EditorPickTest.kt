package com.selvivan.video_merger.start

import app.EditorState
import app.editor.ComposeTree
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** From home into the editor: two clips picked in the editor's picker open the editor screen on a project of them. */
@RunWith(RobolectricTestRunner::class)
class EditorPickTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun twoPickedClipsOpenTheEditorOnAProjectOfThem() {
        EditorFromHome.open(tmp.root)
        // the editor screen on the project; its Export hands the project to the export screen
        val project = EditorFromHome.export()
        // the clips as the media store hands them: its rows 1 and 2
        assertEquals(listOf(1, 2).map { "content://media/external/video/media/$it" }, project.fileConfigModels.map { it.fileUri })
        // what the picker made of the clips (320 x 240) reached analytics: their resolution bucket
        assertTrue(ShadowLog.getLogsForTag("FA").any { "file_resolution_event" in it.msg && "impression=360P" in it.msg })
    }
}

/** Export asks a free user for the export premium item: the purchase dialog shows, and nothing goes to the export screen. */
@RunWith(RobolectricTestRunner::class)
class ExportPurchaseTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun aFreeUsersExportShowsThePurchaseDialogAndExportsNothing() {
        val editor = EditorFromHome.open(tmp.root)
        EditorFromHome.loaded()
        EditorFromHome.tapExport { editor.supportFragmentManager.findFragmentByTag("EXPORT") is PurchaseDialog }
        repeat(10) { ComposeTree.idle() }
        assertNull(EditorState.profile)
    }
}
