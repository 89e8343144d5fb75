package com.selvivan.video_merger.screens.newFilePicker

import android.Manifest
import android.os.Looper
import android.app.Activity
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.editor.ComposeTree.click
import app.editor.ComposeTree.idle
import app.editor.ComposeTree.nodes
import app.editor.ComposeTree.texts
import app.editor.ComposeTree.until
import app.editor.ComposeTree.waitFor
import app.ffmpeg.TestVideos
import app.mediapicker.model.MediaPickerScreenModel
import app.storage.FileManager
import app.timeline.TitledItem
import com.draranor.editor.data.enums.MediaPickerType
import com.draranor.mediaPicker.data.enums.SortMode
import app.mediapicker.MediaPickerScreenView
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import file.models.VideoFileModel
import file.models.VideoMetaData
import ui.listener.ViewListener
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

    private fun open(granted: Boolean = true, onPickResult: ((VideoFileModel, String, VideoMetaData, ViewListener?) -> Unit)? = null) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        view = MediaPickerScreenView(
            MediaPickerScreenModel(MediaPickerType.VIDEO, true, true),
            onPickResult = onPickResult,
            onReceivedData = { received.add(it) },
            onCloseRequest = {},
            onGetActivity = { activity },
        )
        activity.setContent { view.renderScreen() }
        idle()
    }

    private fun clip(dir: String, name: String, seconds: Double = 1.0, vararg extra: String): File {
        val f = TestVideos.clip(File(tmp.root, dir).apply { mkdirs() }, name, seconds, false, *extra)
        Store.rows.add(arrayOf(Store.rows.size + 1L, name, f, "$dir/"))
        return f
    }

    /** The device's media store: a row per clip (and per MP3, in the audio table), in the folder it was made in. */
    class Store : ContentProvider() {
        companion object {
            val rows = mutableListOf<Array<Any>>()
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val audio = "audio" in uri.pathSegments
            val columns = projection ?: arrayOf("_id", "_display_name", "_size", "relative_path", "_data") + (if (audio) arrayOf("duration") else arrayOf())
            val c = MatrixCursor(columns)
            rows.filter { (it[1] as String).endsWith(".mp3") == audio && (uri.lastPathSegment == (if (audio) "media" else "file") || uri.lastPathSegment == it[0].toString()) }.forEach { row ->
                c.addRow(columns.map { col ->
                    when (col) {
                        "_id" -> row[0]; "_display_name" -> row[1]; "_size" -> (row[2] as File).length()
                        "relative_path" -> row[3]; "_data" -> (row[2] as File).path
                        "duration" -> (TestVideos.probeSeconds(row[2] as File) * 1000).toLong(); else -> null
                    }
                })
            }
            return c
        }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(rows[uri.lastPathSegment!!.toInt() - 1][2] as File, ParcelFileDescriptor.MODE_READ_ONLY)

        override fun onCreate() = true
        override fun getType(uri: Uri) = "video/mp4"
        // a new row (an export's output) names a file of the app's
        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            val file = File(context!!.filesDir, values!!.getAsString("_display_name"))
            rows.add(arrayOf(rows.size + 1L, file.name, file, values.getAsString("relative_path")))
            return Uri.withAppendedPath(uri, "${rows.size}")
        }
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private fun shown(vararg names: String) = texts().filter { it in names }

    @Test
    fun searchWaitsForTypingToPauseThenRanksTheMatches() {
        for (name in listOf("my beach.mp4", "zoo.mp4", "beach.mp4")) clip("Trip", name)
        open()
        click("Trip (3)")
        waitFor("zoo.mp4")
        click("Search")
        val field = nodes().first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("beach"))
        idle()
        // nothing is filtered before the typing pauses for 500 ms
        assertEquals(listOf("my beach.mp4", "zoo.mp4", "beach.mp4"), shown("my beach.mp4", "zoo.mp4", "beach.mp4"))
        // exact match first, then the one that contains it; zoo is gone
        until { shown("my beach.mp4", "zoo.mp4", "beach.mp4") == listOf("beach.mp4", "my beach.mp4") }
    }

    @Test
    fun sortModesReorderTheFolders() {
        clip("Alpha", "a.mp4", 3.0)
        clip("Zed", "z.mp4", 1.0)
        open()
        waitFor("Zed (1)")
        // what a row of the sort sheet calls (the sheet's own window does not settle under Robolectric)
        val screen = view.viewModel.screenState.content!!
        screen.onSortModeChanged(SortMode.NAME_Z_TO_A)
        until { shown("Alpha (1)", "Zed (1)") == listOf("Zed (1)", "Alpha (1)") }
        screen.onSortModeChanged(SortMode.LARGEST_FIRST)
        until { shown("Alpha (1)", "Zed (1)") == listOf("Alpha (1)", "Zed (1)") }
        screen.onSortModeChanged(SortMode.SMALLEST_FIRST)
        until { shown("Alpha (1)", "Zed (1)") == listOf("Zed (1)", "Alpha (1)") }
    }

    @Test
    fun deniedAccessShowsThePermissionScreenUntilGrantedInSettings() {
        clip("Holiday", "a.mp4")
        open(granted = false)
        // the screen asks for the media permissions; they are denied
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.READ_MEDIA_VIDEO in asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        waitFor("Storage Permission Denied!")
        click("Grant permission")
        // the app's settings page; access is granted there and the lists load
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        waitFor("Holiday (1)")
    }

    @Test
    fun aVideoAbove60FpsIsCompressedOnImportAndTheCopyIsHandedOn() {
        clip("Fast", "fast.mp4", 1.0, "-r", "61")
        val asked = mutableListOf<VideoMetaData>()
        // the host's compressor: a 30 fps copy at the settings given, then the listener's end
        open(onPickResult = { file, out, settings, listener ->
            asked.add(settings)
            listener!!.onStart()
            TestVideos.run(listOf("ffmpeg", "-v", "error", "-y", "-i", Store.rows[0][2].toString(),
                "-r", "${settings.fps.toInt()}", "-s", "${settings.dimension.first}x${settings.dimension.second}", out))
            listener.onCancel()
        })
        click("Fast (1)")
        click("fast.mp4")
        click("Next (1)")
        until { received.isNotEmpty() }
        assertEquals(listOf(VideoMetaData(30f, asked[0].duration, 0, 1080 to 810)), asked)
        val file = received.single().single() as VideoFileModel
        assertTrue(File(file.compressedUri!!).exists())
    }

    @Test
    fun videosByFolderArePickedProbedAndHandedOn() {
        clip("Holiday", "a.mp4")
        clip("Holiday", "b.mp4")
        clip("Holiday", "c.mp4")
        open()
        click("Holiday (3)")
        click("a.mp4")
        click("c.mp4")
        click("b.mp4")
        // the strip holds the picks in order; one is taken out again
        click("c.mp4 ×")
        click("Next (2)")
        until { received.isNotEmpty() }
        val files = received.single().map { it as VideoFileModel }
        assertEquals(listOf("a.mp4", "b.mp4"), files.map { it.title })
        files.forEach {
            assertEquals(320 to 240, it.metaData.dimension)
            assertEquals(25f, it.metaData.fps, 0.01f)
            assertTrue(it.metaData.duration > 0)
        }
    }
}
