/*
 * Keeps the controller's durationMs in step with the player state. State 3 with a seekable item
 * stores the real duration and sends message 0 to the UI handler. States 1, 2 and 4, or a
 * non-seekable item, store -1.
 */
package app.calrivo.ui;

import com.google.android.exoplayer2.Player;

import com.selvivan.video_merger.players.VideoPlayer;

public final class PlayerStateListener implements Player.Listener {

    public final CalriVoController editor;

    public PlayerStateListener(CalriVoController editor) {
        this.editor = editor;
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int state) {
        VideoPlayer player = editor.player;

        // Any state value other than 1, 2, 3 or 4 leaves durationMs unchanged.
        if (state == 1 || state == 2 || state == 4) {
            try {
                editor.durationMs = -1L;
            } catch (Exception e) {
                return;
            }
        } else if (state == 3) {
            try {
                // If the player throws here, the callback ends without updating durationMs or
                // sending the message.
                if (player.exoPlayer.isCurrentMediaItemSeekable()) {
                    editor.durationMs = player.exoPlayer.getDuration();
                    editor.uiHandler.sendEmptyMessage(0);
                } else {
                    editor.durationMs = -1L;
                }
            } catch (Exception e) {
                return;
            }
        }
    }
}
