/*
 * Runs an AudioTypeSelectAction for the stored ButtonItem only when SyncState.busy is clear, using
 * the same lock and test-and-set as the clear-input actions. It then hands a main-looper handler
 * and a delay of 250 to HandlerUtils.postDelayed.
 */
package app.melririo.viewmodel;

import android.os.Handler;
import android.os.Looper;

import core.Unit;
import functions.NoArgFunction;
import app.model.ButtonItem;
import app.storage.SyncState;
import util.HandlerUtils;

public final class ShowOnceDelayedAction implements NoArgFunction {
    public final SoundAudioSheetView viewModel;
    public final ButtonItem action;

    public ShowOnceDelayedAction(SoundAudioSheetView viewModel, ButtonItem action) {
        this.viewModel = viewModel;
        this.action = action;
    }

    public Object invoke() {
        // The action object is built before the busy check, so it is created even when the call is
        // then skipped.
        AudioTypeSelectAction act = new AudioTypeSelectAction(this.viewModel, this.action);
        // Skip when another guarded action is already running
        synchronized (SyncState.lock) {
            if (!SyncState.busy) {
                SyncState.busy = true;
            } else {
                return Unit.INSTANCE;
            }
        }
        // act.invoke runs outside the lock, so the lock is held only for the flag check.
        act.invoke();

        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        HandlerUtils.postDelayed(mainThreadHandler, 250L);
        return Unit.INSTANCE;
    }
}
