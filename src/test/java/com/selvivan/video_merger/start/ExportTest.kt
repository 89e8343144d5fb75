/*
 * Drives the editor's export under Robolectric. Helpers open the editor from the home screen with
 * the export service bound in-process, build and show an export screen for one clip, and hand the
 * service the start intent the host queued. The tests follow a successful export to its saved
 * result and share chooser, and a failing export through one retry without the hardware encoder to
 * the report prompt and a stored report file. They also check an export that fails before any
 * service start, and the app-open count once version info is stored. The lateinit service field
 * must be set, by openEditor or from the editor, before deliverServiceStart uses it.
 */
package com.selvivan.video_merger.start

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.editor.model.FileConfigModel
import app.editor.model.OutputFileConfigModel
import app.editor.model.VisualConfigModel
import app.editor2.ExportView
import androidx.activity.compose.setContent
import app.editor.ComposeTree.click
import app.editor.ComposeTree.texts
import app.editor.ComposeTree.waitFor
import app.export.TimelineExporter
import app.ffmpeg.TestVideos
import com.draranor.editor.app.activity.EditorAppActivity
import com.draranor.editor.data.enums.ExportShareType
import com.draranor.editor.data.enums.OperationStatusType
import com.draranor.videoeditor_vidart.export.service.ExportService
import com.google.firebase.database.FirebaseDatabase
import com.selvivan.video_merger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager
import app.storage.FileManager
import com.draranor.editor.data.enums.LocalStorageDataType
import java.io.File
import java.time.Duration

/**
 * Export and share from the editor, reached from home with a project of two clips; the failure
 * path from the editor host with the export screen built as the editor's navigation builds it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportTest {
    /**
     * A fresh folder for each test; it roots the editor's files and, in the failure test, the
     * database directory.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * The service that deliverServiceStart hands start intents to; it must be the same instance
     * the editor is bound to.
     */
    private lateinit var service: ExportService

    /**
     * Opens the editor as a user would from home and returns it. It also creates the export
     * service and registers it, so the editor's bind reaches this instance.
     */
    private fun openEditor(): EditorAppActivity {
        val home = StartHomePrint.startToHome(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // Idles 1100 ms of main-looper time so the tap below lands after home's click cooldown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        home.findViewById<android.view.View>(R.id.video_editor_item)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var started: Intent?
        do {
            // Skips the permission-request intents home queues, so started ends as the first other
            // activity intent, or null if there is none.
            started = shadowOf(home).nextStartedActivity
        } while (started != null && started.action == "android.content.pm.action.REQUEST_PERMISSIONS")
        val app = RuntimeEnvironment.getApplication()
        // The service is built and created directly so the test holds the instance; bindService
        // for the intent below then gets this instance's onBind binder.
        service = Robolectric.buildService(ExportService::class.java).create().get()
        val bind = Intent(app, ExportService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            bind, ComponentName(app, ExportService::class.java), service.onBind(bind))
        // Copies home's intent with its class forced to the editor host, keeping whatever extras
        // home put on it.
        val editor = Robolectric.buildActivity(EditorAppActivity::class.java,
            Intent(started).setClass(home, EditorAppActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return editor
    }

    /** The export screen for one clip at [path], built as the editor's navigation builds it, and shown. */
    private fun showExportScreen(editor: EditorAppActivity, path: String): ExportView {
        // One clip at path with an end time of 1000; the output wraps it as the only clip of its
        // visual config.
        val clip = FileConfigModel(fileUri = path, endTime = 1000L)
        val output = OutputFileConfigModel(visualConfigModel = VisualConfigModel(fileConfigModels = arrayListOf(clip)))
        // Only the start-export and listener callbacks reach the editor. Every other callback does
        // nothing, battery optimisation reads as off, and both context and activity are the editor
        // itself.
        val view = ExportView(output, { editor.startExport(output.visualConfigModel, output, it) },
            backToHomeScreen = {}, goToProCard = {}, completedExport = {}, stopExportProcess = { _, _ -> },
            exportListener = { editor.setExportListener(it) }, onClickBack = {}, onClickedQuickAction = { _, _ -> },
            shareFile = { _, _, _ -> }, showInAppReview = {}, requestDisableBatteryOptimization = {},
            isBatterOptimizationEnabled = { false }, getContext = { editor }, getActivity = { editor })
        // Replaces the editor's content with this screen, then idles so composition runs and the
        // screen can ask the editor to start the export.
        editor.setContent { view.Content() }
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    /** The system's start of the service the host asked for (the first intent is the host's bind). */
    private fun deliverServiceStart(): Intent {
        // Idles first so that any start the host posted is recorded before the queue is read.
        shadowOf(Looper.getMainLooper()).idle()
        var start: Intent
        // Takes queued service starts in order and drops those without an outputFileName extra,
        // leaving the first start that carries one.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        } while (start.getStringExtra("outputFileName") == null)
        assertEquals(ExportService::class.java.name, start.component!!.className)
        // Delivers the start by hand with flags 0 and start id 1, because the shadowed system only
        // records starts and does not run them.
        service.onStartCommand(start, 0, 1)
        return start
    }

    @Test
    fun theEditorsExportRunsThroughTheServiceToTheSavedResultAndItsShare() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val editor = EditorFromHome.open(tmp.root)
        // Uses the service the editor holds, so deliverServiceStart feeds the instance the editor
        // talks to.
        service = editor.exportService
        EditorFromHome.export()
        waitFor("Exporting in 720P...")

        // the service gets the MediaStore row the editor made for the output
        val start = deliverServiceStart()
        val output = start.getStringExtra("outputFileUri")!!
        assertEquals("content://media/external/video/media/3", output)
        waitFor("Saved to device")
        // Once the result is saved, no text starting with "Exporting in" remains, and the
        // service's running flag reads false.
        assertNull(texts().firstOrNull { it.startsWith("Exporting in") })
        assertTrue(texts().contains("Done"))
        assertFalse(ExportService.exportRunningState.value!!)

        // no WhatsApp on the device: nothing starts; Others shares the output through the chooser
        while (shadowOf(editor).nextStartedActivity != null) { }
        click("WhatsApp")
        assertNull(shadowOf(editor).nextStartedActivity)
        click("Others")
        val chooser = shadowOf(editor).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT; that intent's EXTRA_STREAM must
        // be the same MediaStore URI the service was given.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(output, share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java).toString())
    }

    /**
     * The unmerged semantics root of the editor's compose view, found by walking its decor view.
     */
    private fun root(editor: EditorAppActivity) =
        HomeOfferTest.composeRoot(editor.window.decorView).semanticsOwner.unmergedRootSemanticsNode

    @Test
    fun aFailedExportIsRetriedOnceWithoutHardwareThenReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val store = File(tmp.root, "db")
        // Points the database's local store at the temp folder so the report file written on
        // failure can be counted.
        System.setProperty("firebase.database.dir", store.path)
        val editor = openEditor()
        // Starts with the hardware encoder on, so the test can see the retry switch it off.
        TimelineExporter.useHardwareEncoder = true
        // a clip whose file can't be opened: the exporter stops with -100001
        val screen = showExportScreen(editor, "content://media/external/video/media/404").viewModel
        // First attempt: the service runs the failing clip. The screen then enters its retry state
        // with the hardware encoder off and is not cancelled.
        deliverServiceStart()
        TestVideos.idleUntil { screen.isRetrying }
        assertFalse(TimelineExporter.useHardwareEncoder)
        assertFalse(screen.isCancelled.value)

        // The second attempt fails too. This time the screen cancels, shows no full-screen result,
        // and opens a dialog with Report Issues.
        deliverServiceStart()
        TestVideos.idleUntil { screen.isCancelled.value }
        assertFalse(screen.stateFullScreenUri.value)
        // the export screen asks for the report
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = HomeOfferTest.composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)
        assertNotNull(HomeOfferTest.find(prompt.semanticsOwner.unmergedRootSemanticsNode, "Report Issues"))
        // Exactly one JSON file under a bug_report/export_failed path is written across the two
        // failures.
        assertEquals(1, store.walk().count { it.name.endsWith(".json") && it.path.contains("bug_report/export_failed") })
        System.clearProperty("firebase.database.dir")
    }

    @Test
    fun anExportFailedAtOnceHoldsNoWakeLock() {
        // not started: the export fails before the service is asked for
        val idle = Robolectric.buildActivity(EditorAppActivity::class.java, openEditor().intent).create().get()
        // Empty configs with the third argument true; the export fails before the service is asked
        // for, and the check passes whether no wake lock exists or the latest one is released.
        idle.startExport(VisualConfigModel(), OutputFileConfigModel(), true)
        assertFalse(ShadowPowerManager.getLatestWakeLock()?.isHeld == true)
    }

    @Test
    fun aStartAfterTheVersionInfoCameCountsTheOpen() {
        val editor = openEditor()
        // Version info is stored before another editor is created; that creation must leave the
        // stored app-open count at 1.
        FileManager.putPrefString("""[{"version_code":300,"version_name":"3","updates":[]}]""", LocalStorageDataType.VERSION_INFO.value)
        Robolectric.buildActivity(EditorAppActivity::class.java, editor.intent).create()
        assertEquals("1", FileManager.getPrefString(LocalStorageDataType.APP_OPEN_COUNT.value))
    }
}
