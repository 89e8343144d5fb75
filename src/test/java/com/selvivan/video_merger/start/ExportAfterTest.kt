/*
 * ExportFromHome opens the editor from home, exports as a subscribed user and waits for the export
 * screen. It then hands the editor's own ExportService the start intent the editor requested,
 * because Robolectric records started services instead of running them. Its screen() reads the
 * export screen's model out of the editor through reflection. The subclasses test Done on the
 * result, back during the export, and Aspect ratio opening the latest draft.
 */
package com.selvivan.video_merger.start

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.editor.ComposeTree
import app.editor.ComposeTree.click
import app.editor.ComposeTree.until
import app.editor.ComposeTree.waitFor
import app.editor2.ExportComponent
import app.editor2.ExportListener
import app.EditorState
import app.editor.viewmodel.EditorScreen
import app.draft.DraftJniHolder
import com.draranor.editor.app.activity.EditorAppActivity
import com.draranor.videoeditor_vidart.export.service.ExportService
import com.selvivan.video_merger.editorModule.activity.MainEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/** The editor from home, its export started through the service: the export screen after its start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class ExportFromHome {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * exportFromHome sets this, so screen() may only be called after it.
     */
    protected lateinit var editor: MainEditorActivity

    /** Export from the editor's top bar, and the system's start of the service the editor asked for. */
    protected fun exportFromHome(): ExportService {
        ComposeTree.releaseDispatchers()
        // Granting the notification permission lets the service post its notifications, which
        // ExportCancelTest reads back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        editor = EditorFromHome.open(tmp.root)
        // This is the service instance the editor holds, the same one that gets onStartCommand
        // below.
        val service = editor.exportService
        EditorFromHome.export()
        waitFor("Exporting in")
        shadowOf(Looper.getMainLooper()).idle()
        var start: Intent
        // Started services that carry no outputFileName extra are skipped until the export's own
        // intent comes. If the queue runs out, the null it returns makes the loop throw.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        } while (start.getStringExtra("outputFileName") == null)
        // onStartCommand is called by hand with flags 0 and start id 1, so the export runs in the
        // service the editor is bound to.
        service.onStartCommand(start, 0, 1)
        return service
    }

    /** The export screen's model (the one the editor passes the engine's callbacks to). */
    protected fun screen(): ExportComponent {
        // The private exportListener field is declared on EditorAppActivity, so this only works
        // while the editor is one.
        val listener = EditorAppActivity::class.java.getDeclaredField("exportListener").apply { isAccessible = true }.get(editor)
        return (listener as ExportListener).viewModel
    }
}

class ExportDoneTest : ExportFromHome() {
    @Test
    fun doneOnTheResultWithNoSavedDraftFinishesTheEditor() {
        exportFromHome()
        waitFor("Saved to device")
        // the result player's release spinner turns for ever
        ShadowChoreographer.setPaused(true)
        // The precondition is that no draft is saved, so Done has no draft to open.
        assertNull(ExportComponent.getLatestDraft())
        click("Done")
        until { editor.isFinishing }
    }
}

class ExportCancelTest : ExportFromHome() {
    @Test
    fun backDuringTheExportCancelsItInTheServiceAndLeavesTheEditor() {
        val service = exportFromHome()
        // caught mid-way: the engine has started and reports progress
        val screen = screen()
        // Idling stops once the model reports isExporting, so back lands while the engine is
        // running.
        while (!screen.isExporting.value) shadowOf(Looper.getMainLooper()).idle()
        ShadowChoreographer.setPaused(true)
        editor.onBackPressedDispatcher.onBackPressed()
        until { editor.isFinishing }
        // Cancelling must clear both the static running flag and the observed running state.
        assertFalse(ExportService.isExportRunning)
        assertFalse(ExportService.exportRunningState.value!!)
        val manager = editor.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The cancel is also reported through a notification whose text extra is "Export
        // Canceled".
        assertTrue(shadowOf(manager).allNotifications.any { it.extras.getString("android.text") == "Export Canceled" })
    }
}

class ExportAspectRatioTest : ExportFromHome() {
    @Test
    fun aspectRatioOnTheResultOpensTheLatestDraftWhereAPickedRatioSizesTheCanvas() {
        // a draft saved by the editor's back
        val first = EditorFromHome.open(tmp.newFolder())
        // Back is pressed only once the editor shows its clips, so that back saves a draft of
        // them.
        until { "Mute" in ComposeTree.texts() }
        EditorFromHome.loaded()
        first.onBackPressedDispatcher.onBackPressed()
        until { first.isFinishing }
        // The finished editor's window is removed from the window manager, as the system would do
        // on destroy.
        first.windowManager.removeViewImmediate(first.window.decorView)
        // The draft just saved is the last entry of the draft list.
        val draft = DraftJniHolder.jniWrapper.getDataForLazyColumnList().last()
        
        exportFromHome()
        waitFor("Saved to device")
        ShadowChoreographer.setPaused(true)
        click("Aspect ratio")
        // the ratio picker shows at once; its taps size the canvas of the draft's clips once they are in
        until { EditorState.config.projectId == draft && ComposeTree.remembered().filterIsInstance<EditorScreen>()
            .any { it.viewModel.getFileConfigs().size == 2 } }
        click("1:1")
        // export() taps until profile is set, so clearing it makes the call wait for the reopened
        // project's export.
        EditorState.profile = null
        val project = EditorFromHome.export()
        // The exported project must carry the picked 1:1 ratio's id and a square canvas.
        assertEquals(202, project.canvasRatioModel.id)
        assertEquals(project.canvasWidth, project.canvasHeight)
    }
}
