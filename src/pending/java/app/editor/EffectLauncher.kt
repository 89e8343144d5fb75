/*
 * A disposable-effect body that launches the main events job for an editor view model in the given
 * scope. It returns a disposal result built from that single job and the view model.
 */
package app.editor

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EffectLauncher(
    private val coroutineScope: CoroutineScope,
    private val editorViewModel3: EditorViewModel3
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val job = coroutineScope.launch {
            MainEventsJob(editorViewModel3).invoke()
        }
        return DisposeJobsWithQueue(listOf(job), editorViewModel3)
    }
}
