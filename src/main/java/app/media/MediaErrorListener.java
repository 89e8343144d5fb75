/*
 * Handles a MediaPlayer error by stopping the player held since construction and returning true.
 * MediaPlayer takes true to mean the error was handled, so it does not go on to call the
 * completion listener.
 */
package app.media;

import android.media.MediaPlayer;

public final class MediaErrorListener
        implements MediaPlayer.OnErrorListener {

    public final MediaPlayer player;

    public MediaErrorListener(
            MediaPlayer player,
            PlaybackController controller
    ) {
        this.player = player;
    }

    @Override
    public final boolean onError(
            MediaPlayer mp,
            int what,
            int extra
    ) {

        player.stop();

        new Exception(
                "MediaPlayer error: what="
                        + what + ", extra=" + extra
        );

        return true;
    }

}
