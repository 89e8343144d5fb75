/*
 * Effect body that, on each invoke, launches five coroutines in the given scope, one for each
 * player job built from the same view model, and returns their Jobs together in a DisposeJobs.
 */
package app.editor

import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.launch

class DisposableEffectBlock(
    private val scope: pe.d_2,
    private val viewModel: TextStickerIntermediateView
) : (DisposableEffectScope) -> DisposeJobs {

    override fun invoke(effectScope: DisposableEffectScope): DisposeJobs {
        return DisposeJobs(
            listOf(
                scope.launch { PlayerGestureJob(viewModel).invoke() },
                scope.launch { PlayerScaleJob(viewModel).invoke() },
                scope.launch { PlayerRotateJob(viewModel).invoke() },
                scope.launch { PlayerTouchJob(viewModel).invoke() },
                scope.launch { PlayerSelectionJob(viewModel).invoke() }
            )
        )
    }
}
