package app.editor.viewmodel

import android.os.Handler
import android.os.Looper
import app.ui.font.FeatureClickAction
import app.model.ButtonItem
import app.storage.SyncState
import app.storage.ClearFlagTask

/** Debounced feature-button action. Reads [EditorFeaturePanel.editorViewModel] at click time. */
class DebouncedButtonAction(
    private val holder: EditorFeaturePanel,
    private val buttonItem: ButtonItem
) : () -> Unit {
    override fun invoke() {
        val vm = holder.editorViewModel
        val task = FeatureClickAction(1, buttonItem, vm)
        // Atomic check+set: only one click runs until the debounce is reset.
        synchronized(SyncState.lock) {
            // A click that arrives while busy is dropped, not queued.
            if (SyncState.busy) return
            SyncState.busy = true
        }
        task()
        // busy stays set after the task runs. Clearing it is left to ClearFlagTask, with a 250 ms
        // delay.
        Handler(Looper.getMainLooper()).postDelayed(ClearFlagTask(), 250L)
    }
}
