package app.ui.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the two player state jobs in [scope] and returns a result that holds them.
 */
internal class PlayerDisposableEffect(
    private val scope: CoroutineScope,
    private val vm: PlayerStateHolder
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Each call launches a fresh pair of jobs in scope. The returned result holds both of them.
     */
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        val jobs = listOf(
            scope.launch(block = PlayingStateJobs(vm)),
            scope.launch(block = PlayingTimeJobs(vm))
        )
        return JobCanceller(jobs)
    }
}
