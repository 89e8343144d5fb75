/*
 * Pauses the video player view model when the observed lifecycle reaches ON_PAUSE while it is
 * playing; other events and an already paused player are ignored.
 */
package app.ui.compose;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class PlayerPauseObserver implements LifecycleEventObserver {
    public final VideoPlayerView owner;

    public PlayerPauseObserver(final VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(final LifecycleOwner source, final Lifecycle.Event event) {
        final VideoPlayerViewModel videoPlayerViewModel = this.owner.getPlayerViewModel();
        // Unboxing throws a NullPointerException if isPlaying() holds no value yet.
        if (event == Lifecycle.Event.ON_PAUSE && (Boolean) videoPlayerViewModel.isPlaying().getValue()) {
            videoPlayerViewModel.pause();
        }
    }
}
