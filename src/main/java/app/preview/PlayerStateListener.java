/*
 * Keeps the presenter's duration in step with the player's state. Idle (1), buffering (2) and
 * ended (4) reset it to -1. Ready (3) loads the real duration, but only for a seekable item, and
 * then signals the presenter's handler.
 */
package app.preview;

import com.google.android.exoplayer2.Player;

import android.util.Log;

public final class PlayerStateListener implements Player.Listener {
    public final PreviewPresenter presenter;

    public PlayerStateListener(PreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onPlayerStateChanged(boolean isPlaying, int playbackState) {
        try {
            Log.d("playerTestDebug", "onPlayerStateChanged: " + playbackState);
        } catch (Exception ignored) {
            return;
        }
        PreviewPresenter preview = this.presenter;
        if (playbackState == 1 || playbackState == 2 || playbackState == 4) {
            try {
                preview.duration = -1L;
                return;
            } catch (Exception ignored) {
                return;
            }
        }

        if (playbackState == 3) {
            try {
                if (preview.videoPlayer.exoPlayer.isCurrentMediaItemSeekable()) {
                    preview.duration = preview.videoPlayer.exoPlayer.getDuration();
                    // The handler message goes out only after duration is stored, so its handler
                    // reads the new value.
                    preview.handler.sendEmptyMessage(0);
                } else {
                    // A non-seekable item is given -1, the same value used for the other states.
                    preview.duration = -1L;
                }
            } catch (Exception ignored) {
            }
        }

    }
}
