/*
 * Starts playback once the player is prepared. It seeks the state's player to a clamped start
 * position and records progress. Then, if the controller's player exists and is not playing, it
 * starts that player and posts the progress updater to the state's handler. Players are read from
 * the PlaybackState objects, not from the callback argument.
 */
package app.media;

import kotlin.ranges.RangesKt;

import android.media.MediaPlayer;

public final class MediaPreparedListener
        implements MediaPlayer.OnPreparedListener {

    public final MediaPlayer player;
    public final PlaybackState state;
    public final PlaybackController controller;

    public MediaPreparedListener(
            PlaybackController controller,
            PlaybackState state,
            MediaPlayer player
    ) {
        this.player = player;
        this.state = state;
        this.controller = controller;
    }


    @Override
    public final void onPrepared(MediaPlayer mp) {

        // Clamps 0 into the range from 0 to duration × 1000 microseconds. For a 5000 ms clip that
        // range is 0–5,000,000, the result is 0, and dividing by 1000 gives seekTo(0).
        long positionMicroseconds =
                RangesKt.coerceIn(
                        0L,
                        0L,
                        player.getDuration() * 1000L
                );

        PlaybackState preparedState = this.state;

        MediaPlayer preparedPlayer = preparedState.mediaPlayer;

        if (preparedPlayer != null) {

            preparedPlayer.seekTo((int) (positionMicroseconds / 1000));
        }

        preparedState.updateProgress();

        PlaybackState state = controller.state;

        MediaPlayer player = state.mediaPlayer;

        // The null check covers a state with no player set, and the isPlaying check stops an
        // already playing player from being started again.
        if (player != null
                && !player.isPlaying()
        ) {

            player.start();

            state.updateProgress();

            state.handler.post(state.progressUpdater);
        }

    }

}
