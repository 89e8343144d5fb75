/*
 * Effect body that, on each invoke, launches five timeline jobs as separate coroutines in the
 * given scope, all sharing one view model, and returns their Jobs together in a DisposeJobsList.
 */
package app.editor

import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.launch

class PlaybackEffectsBlock(
    private val scope: pe.d_2,
    private val viewModel: TextStickerIntermediateView
) : (DisposableEffectScope) -> DisposeJobsList {

    override fun invoke(effectScope: DisposableEffectScope): DisposeJobsList {
        return DisposeJobsList(
            listOf(
                scope.launch { TimelineSelectJob(viewModel).invoke() },
                scope.launch { TimelineModifiedJob(viewModel).invoke() },
                scope.launch { TimelineCursorJob(viewModel).invoke() },
                scope.launch { TimelineFingerUpJob(viewModel).invoke() },
                scope.launch { TimelineUndoJob(viewModel).invoke() }
            )
        )
    }
}
