/*
 * Clears a text state, reapplies the view model's query filter with the now-empty text and drops
 * focus from the input. The shared SyncState flag guards all of this, so later callers return at
 * once while SyncState.busy is true.
 */
package app.melririo.viewmodel;

import android.os.Handler;
import android.os.Looper;

import core.Unit;
import focus.ScopeModel;
import functions.NoArgFunction;
import runtime.MutableState;
import app.storage.SyncState;
import util.HandlerUtils;

public final class ClearInputAction implements NoArgFunction {
    public final ScopeModel inputState;
    public final SoundAudioSheetView viewModel;
    public final MutableState textState;

    public ClearInputAction(SoundAudioSheetView viewModel, ScopeModel inputState, MutableState textState) {
        this.viewModel = viewModel;
        this.inputState = inputState;
        this.textState = textState;
    }

    public Object invoke() {
        // Skip when another guarded action is already running
        synchronized (SyncState.lock) {
            // Checking and setting busy inside the lock makes the test-and-set atomic across
            // threads, so two simultaneous calls cannot both pass.
            if (!SyncState.busy) {
                SyncState.busy = true;
            } else {
                return Unit.INSTANCE;
            }
        }
        this.textState.setValue("");
        // The value is read back from the state rather than passed as a literal, so the filter
        // gets whatever the state holds after the write.
        this.viewModel.viewModel.filterByQuery((String) this.textState.getValue());
        this.inputState.clearFocus(false);

        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        // Hands a main-looper handler and a delay of 250 to HandlerUtils.postDelayed.
        HandlerUtils.postDelayed(mainThreadHandler, 250L);
        return Unit.INSTANCE;
    }
}
