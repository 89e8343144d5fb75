/*
 * Resumes playback, seeks to a point no later than the stored position and then updates the
 * controller's range bar with the stored thumb values.
 */
package app.calrivo.ui;

import com.selvivan.video_merger.players.VideoPlayer;

public final class SeekRunnable implements Runnable {
    public final CalriVoController editor;
    public final long position;
    public final float leftProgress;
    public final float rightProgress;

    public SeekRunnable(CalriVoController editor, long position, float leftProgress, float rightProgress) {
        this.editor = editor;
        this.position = position;
        this.leftProgress = leftProgress;
        this.rightProgress = rightProgress;
    }

    @Override
    public final void run() {
        VideoPlayer player = editor.player;
        player.setPlaying(true);
        // A negative current position is clamped to 0, and the seek goes to the smaller value. At
        // 8000 ms with position 5000 it seeks to 5000; at 3000 ms it stays at 3000.
        long curc = Math.max(0L, player.exoPlayer.getCurrentPosition());
        player.seekTo(Math.min(curc, position));
        editor.updateRangeBar(leftProgress, rightProgress);
    }
}
