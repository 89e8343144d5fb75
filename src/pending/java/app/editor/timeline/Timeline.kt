package app.editor.timeline

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.viewModelScope
import app.editor.flows.MediaFlows
import com.draranor.editor.data.enums.EditorFeatureViewType
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import thumbs.ClearRequestsStarter

/** Redraws the timeline whenever a timeline invalidation is published. */
class TimelineInvalidateJob(private val timeline: Timeline) : suspend (CoroutineScope) -> Unit {

    /**
     * The published Boolean is ignored, so every emission, true or false, leads to one counter
     * bump.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ke.k.e(MediaFlows.invalidateTimeline) { _: Boolean ->
            f0.g_2.r(coroutineContext)
            val timelineViewState = timeline.viewState
            // Reads the current count and writes count + 1, so each published value raises the
            // counter by exactly one.
            timelineViewState.invalidationCounter.update(timelineViewState.invalidationCount + 1L)
        }
    }
}

/** Redraws the timeline whenever an undo or redo is published. */
class TimelineUndoRedoJob(private val timeline: Timeline) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ke.k.e(MediaFlows.invalidateUndoRedo) { _: Boolean ->
            f0.g_2.r(coroutineContext)
            val timelineViewState = timeline.viewState
            timelineViewState.invalidationCounter.update(timelineViewState.invalidationCount + 1L)
        }
    }
}

/** Does no work. */
class EmptyTimelineJob : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    }
}

/** Does no work. */
class IdleTimelineJob : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    }
}

/** Keeps the timeline's feature view type in step with the published one. */
class TimelineFeatureTypeJob(private val timeline: Timeline) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ke.k.e(MediaFlows.featureType) { editorFeatureViewType: EditorFeatureViewType ->
            f0.g_2.r(coroutineContext)
            val timelineViewState = timeline.viewState
            timelineViewState.featureViewType.value = editorFeatureViewType
            // The feature type above is stored whether or not sync is enabled. Only the sync step
            // is skipped when it is disabled.
            if (timelineViewState.isSyncEnabled()) {
                timelineViewState.sync(timelineViewState.source.current())
            }
        }
    }
}

/** Clears pending thumbnail requests and cancels the timeline's jobs. */
class TimelineDisposer(private val timeline: Timeline, private val jobs: List<Job>) : DisposableEffectResult {

    override fun dispose() {
        val thumbHelper = timeline.thumbHelper
        // Clearing runs in the helper's viewModelScope as a new coroutine. It is not one of the
        // listed jobs cancelled below.
        thumbHelper.viewModelScope.launch(block = ClearRequestsStarter(thumbHelper, null))
        val iterator = jobs.iterator()
        while (iterator.hasNext()) {
            // Each job is cancelled without a cause. An empty list cancels nothing.
            iterator.next().cancel(null)
        }
    }
}
