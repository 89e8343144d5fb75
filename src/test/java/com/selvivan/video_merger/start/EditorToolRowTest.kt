package com.selvivan.video_merger.start

import android.content.Intent
import app.device.AnalyticsLogger
import app.editor.ComposeTree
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

/** The editor's tool row, from home: each tool goes where the row's dispatcher sends it. */
@RunWith(RobolectricTestRunner::class)
class EditorToolRowTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun tap(tool: String) = ComposeTree.open(tool) { ShadowToast.getTextOfLatestToast() != null }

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
        ComposeTree.open("Photo Effects") { shadowOf(editor.application).nextStartedActivity?.also { store = it } != null }
        assertEquals("https://play.google.com/store/apps/details?id=com.example.noise_reducer_v3", store!!.dataString)
        assertEquals("com.android.vending", store!!.`package`)
    }
}
