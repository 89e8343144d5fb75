/*
 * Drives a native video player for a Compose screen: init creates the player on IO, forwards its
 * native callbacks into shared flows, loads videoPath and reports READY or FAILED. The isPlaying,
 * durationMs and positionMs flows hold UI state, which the seek and play controls update before
 * they issue the native call. Every native call goes through player.threadGuard. The closing paths
 * pause, release the player inside viewModelScope and then call back on Main.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.editor.timeline.getFileDuration
import app.editor.flows.TextFlows as PlayerEvents
import app.player.jni.addVideoPath
import app.player.jni.pause
import app.player.jni.play
import app.player.jni.preparePlayer
import app.player.jni.seek
import app.player.jni.setProjectDuration
import app.player.jni.setScreenDimensions
import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.flow.MutableStateFlow
import com.draranor.editor.data.enums.VideoPlayerLoadingState
import com.draranor.iPlayer.listeners.NativeListener
import iplayer.IPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPlayerViewModel(
    isReady: Boolean,
    val videoPath: String,
    val onCloseScreen: () -> Unit,
    val onVideoPlayerLoadingStateUpdated: (VideoPlayerLoadingState) -> Unit,
    private val getContext: () -> Context,
) : ViewModel() {
    val swipeThreshold = 200f
    val maxBitrate = 5 * 1000_000
    val isPlaying = MutableStateFlow(false)
    val durationMs = MutableStateFlow(0L)
    val positionMs = MutableStateFlow(0L)
    val isFullScreen = mutableStateOf(isReady)

    /**
     * Main.immediate runs launched work at once when already on the main thread; SupervisorJob
     * keeps one failed emit from cancelling the other callback jobs.
     */
    internal val playerScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    internal val loadingState = mutableStateOf(VideoPlayerLoadingState.LOADING)

    internal val player = IPlayer(getContext())


    init {
        // Runs in viewModelScope, so this setup is cancelled when the view model is cleared.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                player.createPlayer()
                // Native callbacks can arrive on any thread; each one hands its value to
                // playerScope, so the emit runs on Main. Each callback's parameter named player
                // carries the status or time value, not the IPlayer.
                player.setNativeListener(
                    object : NativeListener {
                        override fun playStatusChange(player: Int) {
                            playerScope.launch {
                                PlayerEvents.textStyleFlow.emit(player)
                            }
                        }

                        override fun playingTime(player: Long) {
                            playerScope.launch {
                                PlayerEvents.textFlow.emit(player)
                            }
                        }
                    }
                )

                // Add, prepare and set-duration run in one guarded block, in that order; a
                // negative addVideoPath result skips preparation and leads to FAILED.
                val result = player.threadGuard.run {
                    val result =
                        addVideoPath(videoPath, player.tag, 0L)
                    if (result >= 0) {
                        preparePlayer()
                        setProjectDuration(
                            getFileDuration(player.tag)
                        )
                    }
                    result
                }

                // Both this write and the callback run on the IO thread, not Main.
                loadingState.value =
                    if (result >= 0) VideoPlayerLoadingState.READY else VideoPlayerLoadingState.FAILED
                onVideoPlayerLoadingStateUpdated.invoke(loadingState.value)
            }

            // Starts after the IO block returns, whether loading succeeded or failed.
            MainScope().launch {
                LayoutSpec(this@VideoPlayerViewModel)
            }
        }
    }


    /** The seek bar's range is 0..sliderMaxValue. */
    val sliderMaxValue = 200f

    /** The player draws at the size its box was laid out with. */
    fun onLayoutPositioned(coordinates: LayoutCoordinates) {
        player.threadGuard.run {
            setScreenDimensions(coordinates.size.width, coordinates.size.height)
        }
    }

    /** A seek bar value is a share of sliderMaxValue: 100 of 200 is half the duration. */
    fun onSeekBarChanged(value: Float) {
        // With value 50 and durationMs 8000: 50 / 200 * 8000 = 2000.
        val position = (value / sliderMaxValue * durationMs.value).toLong()
        positionMs.value = position
        seekTo(position, false)
    }

    /** Both buttons move by maxBitrate (5,000,000 µs: five seconds), within the clip. */
    fun seekForward() {
        // At 2,000,000 with a duration of 4,000,000, the sum 7,000,000 is clamped to 4,000,000, so
        // presses at the end stay at the end.
        val position = (positionMs.value + maxBitrate).coerceAtMost(durationMs.value)
        positionMs.value = position
        seekTo(position, false)
    }

    fun seekBackward() {
        // At 3,000,000 the difference is -2,000,000, which clamps to 0.
        val position = (positionMs.value - maxBitrate).coerceAtLeast(0L)
        positionMs.value = position
        seekTo(position, false)
    }

    /**
     * Every caller in this class passes false for roughSeek.
     */
    fun seekTo(position: Long, roughSeek: Boolean) {
        player.threadGuard.run {
            seek(roughSeek, position)
        }
    }

    fun onClickBack() {
        // The UI state is zeroed before release so the screen shows a stopped, empty player while
        // the native side shuts down.
        pause()
        positionMs.value = 0
        durationMs.value = 0
        isPlaying.value = false
        viewModelScope.launch {
            player.release()
            withContext(Dispatchers.Main) {
                onCloseScreen.invoke()
            }
        }
    }

    /** Pauses, lets the native player go, then calls onReleased on Main (the export screen's exit). */
    fun release(onReleased: () -> Unit) {
        // Stops playback before the player is released.
        pause()
        viewModelScope.launch {
            player.release()
            withContext(Dispatchers.Main) {
                onReleased()
            }
        }
    }

    fun togglePlayPause() {
        if (isPlaying.value) {
            pause()
        } else {
            isPlaying.value = true
            // At the end, playback restarts from 0; when both values are still 0, this also seeks
            // to 0.
            if (positionMs.value == durationMs.value) {
                seekTo(0, false)
            }
            player.threadGuard.run {
                play()
            }
        }
    }

    fun pause() {
        // The flag flips before the native call, so the UI shows paused immediately.
        isPlaying.value = false
        return player.threadGuard.run {
            pause()
        }
    }
}
