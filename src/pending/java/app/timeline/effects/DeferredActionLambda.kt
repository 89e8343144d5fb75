/*
 * Runs one of two deferred actions by classId: 0 applies an effect's type through
 * ApplyEffectAction, any other id stops recording with an ActionDispatcher.
 */
package app.timeline.effects

import android.os.Handler
import android.os.Looper
import adjustment.EffectDraftModel
import app.record.ActionDispatcher
import app.render.RecordAudioView
import app.render.RecordAudioViewModel
import app.storage.SyncState
import app.util.scheduleUnlock

class DeferredActionLambda(
    val classId: Int,
    val owner: Any,
    val payload: Any?
) : () -> Unit {

    override fun invoke() {
        if (classId != 0) {
            val recorder = owner as RecordAudioViewModel
            val recordView = payload as RecordAudioView
            recorder.stopRecording(ActionDispatcher(recordView, recorder))
            return
        }

        val view = owner as VideoEffectsView
        val effect = payload as EffectDraftModel
        val runnable = ApplyEffectAction(view.viewModel, effect.effectsType)
        // Only one action may run until the lock is released again
        val shouldRun = synchronized(SyncState.lock) {
            if (SyncState.busy) {
                false
            } else {
                SyncState.busy = true
                true
            }
        }
        if (shouldRun) {
            runnable.invoke()
            // The lock is handed to scheduleUnlock with a 250 ms delay after the action returns.
            Handler(Looper.getMainLooper()).scheduleUnlock(250L)
        }
    }
}
