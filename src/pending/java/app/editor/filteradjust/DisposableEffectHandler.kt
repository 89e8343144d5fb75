/*
 * Acts as the body of a Compose DisposableEffect. It launches six collector jobs for the
 * filter-adjust view in the given coroutine scope, then hands the whole job list to the returned
 * disposable result.
 */
package app.editor.filteradjust

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts the view's collector jobs and cancels them all when the effect is disposed.
class DisposableEffectHandler(
    private val receiver: CoroutineScope,
    private val owner: FilterAdjustIntermediateView
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        val jobs = listOf(
            receiver.launch(block = SelectedItemJob(owner)),
            receiver.launch(block = ItemModifiedJob(owner)),
            receiver.launch(block = CursorMovedJob(owner)),
            receiver.launch(block = CursorFingerUpJob(owner)),
            receiver.launch(block = InvalidateUndoRedoJob(owner)),
            receiver.launch(block = FileConfigUpdateJob(owner))
        )
        // The list is kept so that disposal can reach every job; without it the collectors would
        // keep running after the effect ends.
        return CancelJobsDisposable(jobs)
    }
}
