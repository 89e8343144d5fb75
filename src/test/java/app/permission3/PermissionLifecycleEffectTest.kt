/*
 * Composes PermissionLifecycleEffect over a RecordAudioPermissionState in a Robolectric activity.
 * It checks the status before and after the microphone permission is granted through the shadow
 * application. The main looper is idled after each step so the composition and its effects run
 * before the status is read.
 */
package app.permission3

import android.Manifest.permission.RECORD_AUDIO
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The voice-over's microphone permission: a grant made outside the app is picked up on resume. */
@RunWith(RobolectricTestRunner::class)
class PermissionLifecycleEffectTest {
    @Test
    fun aGrantIsPickedUpWhenTheScreenResumes() {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = screen.get()
        val state = RecordAudioPermissionState(activity, activity)
        activity.setContent { PermissionLifecycleEffect(state) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(state.getStatus() is PermissionStatus2.Denied)

        shadowOf(activity.application).grantPermissions(RECORD_AUDIO)
        // Pausing then resuming drives the lifecycle event the effect listens for.
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PermissionStatus2.Granted, state.getStatus())
    }
}
