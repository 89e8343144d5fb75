package com.selvivan.video_merger.start

import android.os.Looper
import android.content.Intent
import app.device.AnalyticsLogger
import app.editor.ComposeTree.click
import app.editor.ComposeTree.until
import app.firebase.FirebaseService
import app.firebase.RemoteConfigService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The editor's tool row, from home: each tool goes where the row's dispatcher sends it. */
@RunWith(RobolectricTestRunner::class)
class EditorToolRowTest {
    @get:Rule
    val tmp = TemporaryFolder()

    // a tap holds the row for 250 ms, and the row takes none while the project goes to the engine
    // (it may go twice after loading): tapped again until the toast comes
    private fun tap(tool: String) = until {
        click(tool)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        ShadowToast.getTextOfLatestToast() != null
    }

    @Test
    fun toolsMarkedComingSoonSaySo() {
        EditorFromHome.open(tmp.root)
        EditorFromHome.loaded()
        tap("Effects")
        assertEquals("Coming Soon...", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        tap("Captions")
        assertEquals("Coming Soon...", ShadowToast.getTextOfLatestToast())
    }
}

/** The noise reducer's tool, shown when the remote setting for the extra tools is on: not installed, its store page opens. */
@RunWith(RobolectricTestRunner::class)
class NoiseReducerToolTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun photoEffectsOpensTheNoiseReducerStorePage() {
        val editor = EditorFromHome.open(tmp.root) {
            // on before the editor screen shows
            (AnalyticsLogger.firebaseService as FirebaseService).remoteConfig.let { (it as RemoteConfigService).config.flag = true }
        }
        EditorFromHome.loaded()
        // the activities started on the way in
        while (shadowOf(editor.application).nextStartedActivity != null) continue
        var store: Intent? = null
        // tapped again while the row takes no tap
        until {
            click("Photo Effects")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            store = shadowOf(editor.application).nextStartedActivity
            store != null
        }
        assertEquals("https://play.google.com/store/apps/details?id=com.example.noise_reducer_v3", store!!.dataString)
        assertEquals("com.android.vending", store!!.`package`)
    }
}
