/*
 * Pauses playback when the host lifecycle reports ON_PAUSE while the view model says it is
 * playing. Other events, and an already-paused editor, are left alone.
 */
package app.editor.viewmodel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecyclePauseObserver implements LifecycleEventObserver {
    public final EditorScreen owner;

    public LifecyclePauseObserver(EditorScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // The view model is looked up from the screen on each event rather than held by the
        // observer.
        viewmodel.EditorViewModel editor = this.owner.getViewModel();
        if (event == Lifecycle.Event.ON_PAUSE && editor.isPlaying2()) {
            editor.pause();
        }
    }
}
