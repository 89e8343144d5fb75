/*
 * Writes one loading state into the view model; FetchAssetCoroutine launches it on viewModelScope
 * per change.
 */
package app.timeline.effects

import com.draranor.editor.data.enums.LoadingState

/**
 * Emits [state] into the view-model's [EffectSelectionViewModel.loadingState].
 */
class LoadingStateCoroutine(
    private val viewModel: EffectSelectionViewModel,
    private val state: LoadingState
) {

    fun run() {
        viewModel.loadingState.value = state
    }
}
