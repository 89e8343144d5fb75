/*
 * Handles playback completion by recording progress in the shared PlaybackState, then rewinding
 * the stored player and leaving it paused.
 */
package app.media;

import android.media.MediaPlayer;

public final class MediaCompletionListener
        implements MediaPlayer.OnCompletionListener {

    public final PlaybackState state;
    public final MediaPlayer player;

    public MediaCompletionListener(
            PlaybackController controller,
            PlaybackState state,
            MediaPlayer player
    ) {
        this.state = state;
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {

        state.updateProgress();

        // It acts on the player held since construction, not the mp argument, so a later start
        // resumes from position zero.
        player.seekTo(0);

        player.pause();

    }

}
