/*
 * Sets the view model's editViewLoadingStatus to the given LoadingState when invoked.
 */
package app.editor.filter

import com.draranor.editor.data.enums.LoadingState

internal class LoadingStateUpdater(
    private val viewModel: FilterViewModel,
    private val state: LoadingState
) {
    internal suspend fun invokeSuspend() {
        viewModel.editViewLoadingStatus.value = state
    }
}
