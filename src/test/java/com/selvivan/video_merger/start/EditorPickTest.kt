package com.selvivan.video_merger.start

import android.Manifest
import android.content.Intent
import app.EditorState
import app.editor.ComposeTree.click
import app.editor.ComposeTree.until
import app.ffmpeg.TestVideos
import com.draranor.videoeditor_vidart.export.service.ExportService
import com.selvivan.video_merger.screens.newFilePicker.EditorMediaPickerTest.Store
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** From home into the editor: two clips picked in the editor's picker open the editor screen on a project of them. */
@RunWith(RobolectricTestRunner::class)
class EditorPickTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun twoPickedClipsOpenTheEditorOnAProjectOfThem() {
        Store.rows.clear()
        Robolectric.setupContentProvider(Store::class.java, "media")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        for (name in listOf("a.mp4", "b.mp4")) {
            val clip = TestVideos.clip(File(tmp.root, "Holiday").apply { mkdirs() }, name, 2.0, true)
            Store.rows.add(arrayOf(Store.rows.size + 1L, name, clip, "Holiday/"))
        }
        val home = StartHomePrint.startToHome(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val service = Robolectric.buildService(ExportService::class.java).create().get()
        EditorOpenTest.openEditorHost(home, EditorOpenTest.tapVideoEditor(home), service)

        click("Holiday (2)")
        click("a.mp4")
        click("b.mp4")
        click("Next (2)")
        // the editor screen on the project; its Export (taken once the project has loaded) hands
        // the project to the export screen
        until { EditorState.profile != null || click("Export") == null }
        // the clips as the media store hands them: its rows 1 and 2
        assertEquals(listOf(1, 2).map { "content://media/external/video/media/$it" }, EditorState.profile!!.fileConfigModels.map { it.fileUri })
    }
}
