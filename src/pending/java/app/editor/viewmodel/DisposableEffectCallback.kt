package app.editor.viewmodel

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.launch

/**
 * This matches the lambda type Compose's DisposableEffect takes. The scope argument is never used,
 * and each call launches a new coroutine.
 */
class DisposableEffectCallback(private val viewModel: TimelineViewModel) :
    Function1<DisposableEffectScope, DisposableEffectResult> {

    override operator fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        // Launches one coroutine on the view-model scope and hands its job to the effect result.
        return TimelineViewModel.JobsCanceller(
            listOf(viewModel.scope.launch { TimelineViewModel.SurfaceDestroyedSubscription(viewModel) })
        )
    }
}
