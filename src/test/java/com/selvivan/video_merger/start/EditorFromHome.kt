package com.selvivan.video_merger.start

import android.Manifest
import com.selvivan.video_merger.constants.User
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import app.EditorState
import app.editor.ComposeTree
import app.editor.ComposeTree.click
import app.editor.ComposeTree.until
import app.editor.model.VisualConfigModel
import app.ffmpeg.TestVideos
import com.draranor.videoeditor_vidart.export.service.ExportService
import com.selvivan.video_merger.editorModule.activity.MainEditorActivity
import com.selvivan.video_merger.screens.newFilePicker.EditorMediaPickerTest.Store
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The program's way into the editor: the launcher, home, Video editor, the editor's picker with two
 * real 2-second clips (a.mp4, b.mp4, media store rows 1 and 2 in the folder Holiday), Next. [more] adds
 * clips ("Folder/name.mp4" to ffmpeg output options) as rows 3 on; [atPicker] runs once the picker is up,
 * [beforeNext] once a and b are picked; without [granted] the storage permission starts denied.
 */
object EditorFromHome {
    fun open(folder: File, granted: Boolean = true, more: Map<String, List<String>> = emptyMap(),
             atPicker: (MainEditorActivity) -> Unit = {}, beforeNext: () -> Unit = {}): MainEditorActivity {
        EditorState.profile = null
        User.state.set(User.Type.FREE)
        Store.rows.clear()
        Robolectric.setupContentProvider(Store::class.java, "media")
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        for ((path, options) in mapOf("Holiday/a.mp4" to listOf(), "Holiday/b.mp4" to listOf<String>()) + more) {
            val (dir, name) = path.split("/")
            val clip = TestVideos.clip(File(folder, dir).apply { mkdirs() }, name, 2.0, true, *options.toTypedArray())
            Store.rows.add(arrayOf(Store.rows.size + 1L, name, clip, "$dir/"))
        }
        val home = StartHomePrint.startToHome(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val service = Robolectric.buildService(ExportService::class.java).create().get()
        val editor = EditorOpenTest.openEditorHost(home, EditorOpenTest.tapVideoEditor(home), service)
        atPicker(editor)
        click("Holiday (")
        click("a.mp4")
        click("b.mp4")
        beforeNext()
        click("Next (")
        return editor
    }

    // the top bar's Export button, which takes taps once the project has loaded; the export
    // screen's own "Export" takes no tap
    private fun button() = ComposeTree.nodes().firstOrNull { n -> SemanticsActions.OnClick in n.config &&
        n.children.any { c -> c.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "Export" } } }

    fun loaded() = until { button() != null }

    /** Taps the editor's Export (taken once the project has loaded) until [done]. */
    fun tapExport(done: () -> Boolean) = until { done() || false.also { button()?.config?.get(SemanticsActions.OnClick)?.action?.invoke() } }

    /** The project the editor's Export hands the export screen. Export asks for the premium item: the test's own call subscribes the user. */
    fun export(): VisualConfigModel {
        User.state.set(User.Type.SUBSCRIBED)
        tapExport { EditorState.profile != null }
        return EditorState.profile!!
    }
}
