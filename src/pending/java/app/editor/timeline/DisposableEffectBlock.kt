package app.editor.timeline

import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Launches the timeline's jobs when the effect enters composition and hands them to the disposer.
class DisposableEffectBlock(
    val timeline: Timeline
) : Function1<DisposableEffectScope, Timeline.TimelineDisposer> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): Timeline.TimelineDisposer {
        // The jobs are children of the timeline's scope, not the composition, so cancelling that
        // scope also ends them.
        val coroutineScope: CoroutineScope = timeline.scope
        // Each job starts as soon as it is launched. List order sets launch order, not run order.
        val jobs: List<Job> = listOf(
            coroutineScope.launch(block = Timeline.FileConfigSubscriptionJob(timeline)),
            coroutineScope.launch(block = Timeline.TimelineListSubscriptionJob(timeline)),
            coroutineScope.launch(block = Timeline.SelectedItemSubscriptionJob(timeline)),
            coroutineScope.launch(block = Timeline.TimelineInvalidateJob(timeline)),
            coroutineScope.launch(block = Timeline.TimelineUndoRedoJob(timeline)),
            coroutineScope.launch(block = Timeline.EmptyTimelineJob()),
            coroutineScope.launch(block = Timeline.IdleTimelineJob()),
            coroutineScope.launch(block = Timeline.TimelineFeatureTypeJob(timeline)),
        )
        // Only jobs in this list reach the disposer.
        return Timeline.TimelineDisposer(timeline, jobs)
    }
}
