package app.editor.timeline

import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Launches the timeline's jobs when the effect enters composition and hands them to the disposer.
class DisposableEffectBlock(
    val timeline: Timeline
) : Function1<DisposableEffectScope, TimelineDisposer> {
    /**
     * Called once each time the effect enters composition; every call launches a fresh set of
     * eight coroutines.
     */
    override fun invoke(disposableEffectScope: DisposableEffectScope): TimelineDisposer {
        // The coroutines are started in the timeline's own scope, so they are children of that
        // scope rather than of the composition.
        val coroutineScope: CoroutineScope = timeline.scope
        // The first three jobs are wrapped in lambdas that invoke them, while the other five are
        // passed directly as the coroutine block.
        val jobs: List<Job> = listOf(
            coroutineScope.launch { FileConfigSubscriptionJob(timeline)() },
            coroutineScope.launch { TimelineListSubscriptionJob(timeline)() },
            coroutineScope.launch { SelectedItemSubscriptionJob(timeline)() },
            coroutineScope.launch(block = TimelineInvalidateJob(timeline)),
            coroutineScope.launch(block = TimelineUndoRedoJob(timeline)),
            coroutineScope.launch(block = EmptyTimelineJob()),
            coroutineScope.launch(block = IdleTimelineJob()),
            coroutineScope.launch(block = TimelineFeatureTypeJob(timeline)),
        )
        // The returned disposer is the only place that keeps these job handles.
        return TimelineDisposer(timeline, jobs)
    }
}
