/*
 * Drives the native player wrapper under Robolectric through creation, listener setup,
 * preparation, seeking, playback to the project end and release. The player posts work to the main
 * thread, so every call goes through runOffMain, which runs it on the IO dispatcher while the test
 * keeps idling the main looper. Listener callbacks are collected into lists and checked against
 * expected states and times.
 */
package iplayer

import android.os.Looper
import app.player.jni.PlayerBridge
import app.player.jni.play
import com.draranor.editor.data.enums.PlayerStates
import com.draranor.iPlayer.listeners.NativeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IPlayerTest {

    // The player's tasks hop to the main thread, so the test runs them off it and idles the looper.
    private fun <T> runOffMain(block: suspend () -> T): T {
        // Running the task off the main thread lets the test thread keep idling the looper. If the
        // task ran on the main thread, its hops back to that thread would never be served.
        val result: Deferred<T> = CoroutineScope(Dispatchers.IO).async { block() }
        // The 10-second deadline makes a stuck task fail the assertion instead of hanging the
        // test.
        val deadline = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("player task did not finish (lock not released?)", result.isCompleted)
        // getCompleted is reached only after isCompleted is true, so it returns the result without
        // blocking.
        return result.getCompleted()
    }

    @Test
    fun createdPlayerShowsItsSurfaceReportsSeeksAndReleasesIt() {
        val player = IPlayer(RuntimeEnvironment.getApplication())
        val states = ArrayList<Int>()
        val times = ArrayList<Long>()

        assertTrue(runOffMain { player.createPlayer() })
        // Creating the player adds the surface as the second child of the player view.
        assertEquals(1, player.nativePlayerView.indexOfChild(player.surfaceView))
        runOffMain {
            player.setNativeListener(object : NativeListener {
                override fun playStatusChange(value: Int) { states.add(value) }
                override fun playingTime(ptsTime: Long) { times.add(ptsTime) }
            })
        }
        runOffMain { PreparePlayerTask(player).run() }
        runOffMain { player.seekTo(1_500_000, true) }
        // Preparing and seeking report one status, 1, and the seek reports its target time once.
        assertEquals(listOf(1), states)
        assertEquals(listOf(1_500_000L), times)

        runOffMain { player.release() }
        // After release the surface is no longer a child, so the index is -1.
        assertEquals(-1, player.nativePlayerView.indexOfChild(player.surfaceView))
    }

    @Test
    fun playingRunsTheClockToTheProjectEndThenReportsEnded() {
        val player = IPlayer(RuntimeEnvironment.getApplication())
        val ended = CountDownLatch(1)
        val times = CopyOnWriteArrayList<Long>()
        runOffMain { player.createPlayer() }
        runOffMain {
            player.setNativeListener(object : NativeListener {
                override fun playStatusChange(value: Int) {
                    if (value == PlayerStates.ENDED.value) ended.countDown()
                }
                override fun playingTime(ptsTime: Long) { times.add(ptsTime) }
            })
        }
        runOffMain { player.setProjectDuration(300_000) }
        // play is called under the bridge lock, and the lock is released in finally so that later
        // runOffMain calls are not left waiting on it.
        PlayerBridge.lockPlayer()
        try {
            PlayerBridge.play()
        } finally {
            PlayerBridge.unlockPlayer()
        }

        // The ENDED callback can arrive on another thread, so the latch is used with a 5-second
        // limit.
        assertTrue(ended.await(5, TimeUnit.SECONDS))
        assertTrue(times.size > 1)
        // Reported times must rise steadily, and the last one must equal the 300_000 project
        // duration set above.
        assertEquals(times.sorted(), times)
        assertEquals(300_000L, times.last())
        runOffMain { player.release() }
    }
}
