/*
 * Text-change callback that stores the typed text in shared state and then filters by it.
 */
package app.melririo.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class FeatureNameChangeHandler(
    private val featureNameState: MutableState<String>,
    private val viewModel: SoundAudioSheetView,
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        featureNameState.value = it.text
        // Runs after the write above, so the filter query is always the new text.
        viewModel.viewModel.filterByQuery(featureNameState.value)
    }
}
