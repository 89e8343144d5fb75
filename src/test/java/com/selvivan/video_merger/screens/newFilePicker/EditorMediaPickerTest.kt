package com.selvivan.video_merger.screens.newFilePicker

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.ffmpeg.TestVideos
import app.mediapicker.model.MediaPickerScreenModel
import app.storage.FileManager
import app.timeline.TitledItem
import com.draranor.editor.data.enums.MediaPickerType
import app.mediapicker.MediaPickerScreenView
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import file.models.VideoFileModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The editor's media picker on real clips in the media store. */
@RunWith(RobolectricTestRunner::class)
class EditorMediaPickerTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val received = mutableListOf<List<TitledItem>>()
    private lateinit var activity: ComponentActivity
    private lateinit var view: MediaPickerScreenView

    @Before
    fun setUp() {
        Store.rows.clear()
        Robolectric.setupContentProvider(Store::class.java, "media")
        FileManager.baseDirectory = RuntimeEnvironment.getApplication().filesDir.absolutePath
        // as the editor activity's onCreate sets them
        FileManager.sharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences(FileManager.sharedPrefsName, 0)
    }

    private fun open(granted: Boolean = true) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        view = MediaPickerScreenView(
            MediaPickerScreenModel(MediaPickerType.VIDEO, true, true),
            onReceivedData = { received.add(it) },
            onCloseRequest = {},
            onGetActivity = { activity },
        )
        activity.setContent { view.renderScreen() }
        idle()
    }

    // frames (composition, layout) come on the clock
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The semantics of every compose root in every window (the activity's, sheets, dialogs). */
    private fun nodes(): List<SemanticsNode> {
        fun find(v: View): List<ViewRootForTest> = (v as? ViewRootForTest)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it)) } } ?: emptyList()
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out.add(n); n.children.forEach { walk(it) } }
        views.filterIsInstance<View>().flatMap { find(it) }.forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun texts() = nodes().flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    private fun waitFor(text: String) = try {
        TestVideos.idleUntil { idle(); texts().any { it.startsWith(text) } }
    } catch (e: AssertionError) {
        throw AssertionError("no $text in ${texts()}")
    }

    private fun click(text: String) {
        waitFor(text)
        var n: SemanticsNode? = nodes().first { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { t -> t.text.startsWith(text) } }
        while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun clip(dir: String, name: String, seconds: Double = 1.0, vararg extra: String): File {
        val f = TestVideos.clip(File(tmp.root, dir).apply { mkdirs() }, name, seconds, false, *extra)
        Store.rows.add(arrayOf(Store.rows.size + 1L, name, f, "$dir/"))
        return f
    }

    /** The device's media store: a row per clip, in the folder it was made in. */
    class Store : ContentProvider() {
        companion object {
            val rows = mutableListOf<Array<Any>>()
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val columns = projection ?: arrayOf("_id", "_display_name", "_size", "relative_path", "_data")
            val c = MatrixCursor(columns)
            rows.filter { uri.lastPathSegment == "file" || uri.lastPathSegment == it[0].toString() }.forEach { row ->
                c.addRow(columns.map { col ->
                    when (col) {
                        "_id" -> row[0]; "_display_name" -> row[1]; "_size" -> (row[2] as File).length()
                        "relative_path" -> row[3]; "_data" -> (row[2] as File).path; else -> null
                    }
                })
            }
            return c
        }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(rows[uri.lastPathSegment!!.toInt() - 1][2] as File, ParcelFileDescriptor.MODE_READ_ONLY)

        override fun onCreate() = true
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun videosByFolderArePickedProbedAndHandedOn() {
        clip("Holiday", "a.mp4")
        clip("Holiday", "b.mp4")
        open()
        click("Holiday (2)")
        click("a.mp4")
        click("b.mp4")
        click("Next (2)")
        TestVideos.idleUntil { idle(); received.isNotEmpty() }
        val files = received.single().map { it as VideoFileModel }
        assertEquals(listOf("a.mp4", "b.mp4"), files.map { it.title })
        files.forEach {
            assertEquals(320 to 240, it.metaData.dimension)
            assertEquals(25f, it.metaData.fps, 0.01f)
            assertTrue(it.metaData.duration > 0)
        }
    }
}
