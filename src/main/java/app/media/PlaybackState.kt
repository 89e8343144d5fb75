package app.media

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

/**
 * The sound sheet's preview player: one MediaPlayer reused across items, and a main-thread handler
 * that reports the played fraction to the listener while it plays.
 */
class PlaybackState {
    @JvmField
    var mediaPlayer: MediaPlayer? = null

    @JvmField
    var listener: PlaybackController? = null

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            updateProgress()
            if (mediaPlayer?.isPlaying == true) handler.postDelayed(this, 100)
        }
    }

    fun updateProgress() {
        val player = mediaPlayer ?: return
        listener?.onProgress(if (player.duration > 0) player.currentPosition.toFloat() / player.duration else 0f)
    }

    fun pause() {
        handler.removeCallbacks(progressUpdater)
        mediaPlayer?.let { if (it.isPlaying) it.pause() }
        updateProgress()
    }

    fun stop() {
        pause()
        mediaPlayer?.reset()
        listener?.onProgress(0f)
    }

    fun release() {
        handler.removeCallbacks(progressUpdater)
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
