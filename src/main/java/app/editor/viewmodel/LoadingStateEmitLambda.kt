/*
 * Writes the given loading state into the view model's loadingState; the scope argument is not
 * used.
 */
package app.editor.viewmodel

import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.CoroutineScope

class LoadingStateEmitLambda(
    private val viewModel: viewmodel.EditorViewModel,
    private val state: LoadingState
) {
    operator fun invoke(scope: CoroutineScope) {
        viewModel.loadingState.value = state
    }
}
