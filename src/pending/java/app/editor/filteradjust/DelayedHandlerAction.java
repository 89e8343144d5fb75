/*
 * Invoke picks an action by variant: apply a filter adjust view's view model, return an editor
 * screen's editor interface state, or run a sound item view's add click callback. The callback is
 * guarded by the shared SyncState.busy flag. The flag is checked and set inside one synchronized
 * block on SyncState.lock, so two threads cannot both pass the check.
 */
package app.editor.filteradjust;

import Fc.z_2;

import util.HandlerUtils;

import android.os.Handler;
import android.os.Looper;

import app.editor.viewmodel.EditorScreen;

import app.storage.SyncState;

import app.ui.soundaudio.SoundAudioItemView;
import app.ui.soundaudio.SoundAudioItemViewModel;

public final class DelayedHandlerAction implements Tc.a_2 {
    public final int variant;
    public final Object target;

    public DelayedHandlerAction(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((FilterAdjustIntermediateView) this.target).viewModel.apply();
                return z_2.a;
            case 1:
                return ((EditorScreen) this.target).editorInterface.getState();
            default:
                SoundAudioItemView soundAudioItemView = (SoundAudioItemView) this.target;
                Object obj = SyncState.lock;
                synchronized (obj) {
                    // Skip when another click already holds the flag
                    if (SyncState.busy) {
                        return z_2.a;
                    }
                    // Set before the lock is released, so the flag is already true while the
                    // callback below runs outside the lock, and nothing in this method clears it.
                    SyncState.busy = true;
                    z_2 unit = z_2.a;
                }
                SoundAudioItemViewModel soundAudioItemViewModel = soundAudioItemView.callbacks;
                // The callback receives the view model's own audioModel as its argument.
                soundAudioItemViewModel.onAddClick.invoke(soundAudioItemViewModel.audioModel);
                z_2 unit2 = z_2.a;
                // A new Handler bound to the main looper is passed along with a 250 millisecond
                // delay.
                HandlerUtils.postDelayed(new Handler(Looper.getMainLooper()), 250L);
                return z_2.a;
        }
    }
}
