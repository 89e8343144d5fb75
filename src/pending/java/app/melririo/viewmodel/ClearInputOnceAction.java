/*
 * Empties the text state and refilters with its value, as ClearInputAction does, but leaves focus
 * alone. Nothing happens if SyncState.busy is already set.
 */
package app.melririo.viewmodel;

import android.os.Handler;
import android.os.Looper;

import core.Unit;
import functions.NoArgFunction;
import runtime.MutableState;
import app.storage.SyncState;
import util.HandlerUtils;

public final class ClearInputOnceAction implements NoArgFunction {
    public final SoundAudioSheetView viewModel;
    public final MutableState textState;

    /**
     * The argument order differs from ClearInputAction: the text state comes first here.
     */
    public ClearInputOnceAction(MutableState textState, SoundAudioSheetView viewModel) {
        this.viewModel = viewModel;
        this.textState = textState;
    }

    public Object invoke() {
        // Skip when another guarded action is already running
        synchronized (SyncState.lock) {
            if (!SyncState.busy) {
                SyncState.busy = true;
            } else {
                return Unit.INSTANCE;
            }
        }
        this.textState.setValue("");
        this.viewModel.viewModel.filterByQuery((String) this.textState.getValue());

        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        // Uses the same main-looper handler and delay of 250 as the other SyncState-guarded
        // actions.
        HandlerUtils.postDelayed(mainThreadHandler, 250L);
        return Unit.INSTANCE;
    }
}
