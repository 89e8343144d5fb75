/*
 * Kind 0 passes a ButtonItem argument to the editor view model's button handler and returns Unit.
 * Any other kind starts the effect host's observers and returns a DisposeJobs holding their jobs.
 */
package app.editor

import app.effects.EffectHost
import app.model.ButtonItem
import kotlinx.coroutines.launch

class OptionSelectionHandler(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(argument: Any?): Any {
        when (kind) {
            0 -> {
                val editorViewModel3 = target as EditorViewModel3
                val buttonItem = argument as ButtonItem
                editorViewModel3.viewModel.onButtonClicked(buttonItem)
                return Unit
            }
            else -> {
                // Five coroutines are launched in the host's own scope, one each for events,
                // state, progress, errors and selection. They run concurrently, and all five jobs
                // go into the returned DisposeJobs.
                val effectHost = target as EffectHost
                val scope = effectHost.coroutineScope
                val jobs = listOf(
                    scope.launch { effectHost.observeEvents() },
                    scope.launch { effectHost.observeState() },
                    scope.launch { effectHost.observeProgress() },
                    scope.launch { effectHost.observeErrors() },
                    scope.launch { effectHost.observeSelection() }
                )
                return EffectHost.DisposeJobs(jobs)
            }
        }
    }
}
