package com.selvivan.video_merger.screens.newFilePicker

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.editor.ComposeTree.click
import app.editor.ComposeTree.idle
import app.editor.ComposeTree.nodes
import app.editor.ComposeTree.texts
import app.editor.ComposeTree.until
import app.editor.ComposeTree.waitFor
import app.ffmpeg.TestVideos
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The editor's media picker, from home (launcher, home, Video editor), on real clips in the media store. */
@RunWith(RobolectricTestRunner::class)
class EditorMediaPickerTest {
    @get:Rule
    val tmp = TemporaryFolder()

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
    fun sortReordersTheFoldersAndSearchWaitsForTypingToPauseThenRanksTheMatches() {
        val trip = listOf("my beach.mp4", "zoo.mp4", "beach.mp4").associate { "Trip/$it" to listOf<String>() }
        EditorFromHome.open(tmp.root, more = trip, atPicker = {
            // the sort sheet's rows; Trip holds three 2 s clips, Holiday two
            for ((mode, order) in listOf("Name A to Z" to listOf("Holiday (2)", "Trip (3)"), "Name Z to A" to listOf("Trip (3)", "Holiday (2)"),
                    "Smallest first" to listOf("Holiday (2)", "Trip (3)"), "Largest first" to listOf("Trip (3)", "Holiday (2)"))) {
                click("Sort")
                click(mode)
                until { shown("Holiday (2)", "Trip (3)") == order }
            }
            click("Search")
            nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("beach"))
            idle()
            // nothing is filtered before the typing pauses for 500 ms; then the exact match first, then the one that contains it
            assertTrue("zoo.mp4" in texts())
            until { shown("my beach.mp4", "zoo.mp4", "beach.mp4") == listOf("beach.mp4", "my beach.mp4") }
            click("Search")
        })
    }

    @Test
    fun deniedAccessShowsThePermissionScreenUntilGrantedInSettings() {
        EditorFromHome.open(tmp.root, granted = false, atPicker = { editor ->
            // the picker asks for the media permissions; they are denied
            until { shadowOf(editor).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.READ_MEDIA_VIDEO) == true }
            val asked = shadowOf(editor).lastRequestedPermission
            editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            waitFor("Storage Permission Denied!")
            click("Grant permission")
            // the app's settings page; access is granted there and the lists load (open goes on to Holiday)
            val settings = shadowOf(editor).nextStartedActivityForResult
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
            shadowOf(editor).receiveResult(settings.intent, Activity.RESULT_OK, null)
        })
    }

    @Test
    fun theStripTakesAPickOutAndA61FpsPickIsCompressedForTheProject() {
        EditorFromHome.open(tmp.root, more = mapOf("Holiday/fast.mp4" to listOf("-r", "61"))) {
            click("fast.mp4")
            click("a.mp4 ×")
        }
        val clips = EditorFromHome.export().fileConfigModels
        assertEquals(listOf(2, 3).map { "content://media/external/video/media/$it" }, clips.map { it.fileUri })
        assertNull(clips[0].compressedUri)
        // the program's compressor (ffmpeg) made a 30 fps copy, 1080 on its long side, as long as the clip
        val copy = File(clips[1].compressedUri!!)
        assertEquals(2.0, TestVideos.probeSeconds(copy), 0.1)
        assertEquals("1080,810,30/1", TestVideos.run(listOf("ffprobe", "-v", "error", "-select_streams", "v",
            "-show_entries", "stream=width,height,r_frame_rate", "-of", "csv=p=0", copy.path)))
    }
}

/** A clip whose name ends in capitals (as cameras name them) is listed and picked like any other; a class of its own, so its editor starts in a JVM of its own. */
@RunWith(RobolectricTestRunner::class)
class EditorMediaPickerCapitalsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun aClipWhoseNameEndsInCapitalsIsListedAndPicked() {
        EditorFromHome.open(tmp.root, more = mapOf("Holiday/SHOT.MP4" to listOf())) {
            click("SHOT.MP4")
        }
        val clips = EditorFromHome.export().fileConfigModels
        assertEquals(listOf(1, 2, 3).map { "content://media/external/video/media/$it" }, clips.map { it.fileUri })
    }
}
