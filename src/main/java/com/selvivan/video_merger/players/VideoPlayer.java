package com.selvivan.video_merger.players;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;

import mvc.ListenerRegistry;

/**
 * The merge settings screen's preview player: one ExoPlayer, played, paused, seeked and released
 * by the screen; its listeners are the screen's controllers.
 */
public final class VideoPlayer extends ListenerRegistry<Object> {
    public final ExoPlayer exoPlayer;

    public VideoPlayer(Context context) {
        exoPlayer = new ExoPlayer.Builder(context).build();
    }

    public void setPlaying(boolean playing) {
        exoPlayer.setPlayWhenReady(playing);
    }

    public void pause() {
        setPlaying(false);
    }

    public void seekTo(long positionMs) {
        exoPlayer.seekTo(positionMs);
    }

    public void release() {
        exoPlayer.release();
    }
}
