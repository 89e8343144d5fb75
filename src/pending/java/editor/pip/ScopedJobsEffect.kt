/*
 * Starts five coroutines in the given scope, each calling one of the view's functions. It returns
 * a CancelJobsDisposable holding all their jobs as the effect's disposal result, and the effect
 * scope itself is not used.
 */
package editor.pip

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScopedJobsEffect(
    val scope: CoroutineScope,
    val owner: PipIntermediateView,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        val jobs = listOf(
            scope.launch { owner.RenderControlItems() },
            scope.launch { owner.HorizontalItemList() },
            scope.launch { owner.observeContent() },
            scope.launch { owner.VideoStickerTrackItem() },
            scope.launch { owner.observeCacheModifications() },
        )
        return CancelJobsDisposable(jobs)
    }
}
