/*
 * Invoked as a callback, it stores the matching local audio type in the nested view model.
 */
package app.melririo.viewmodel

import app.model.ButtonItem
import com.draranor.editor.data.enums.SoundViewLocalAudioType

internal class AudioTypeSelectAction(
    private val viewModel: SoundAudioSheetView,
    private val featureNameHolder: ButtonItem
) : () -> Unit {
    override fun invoke() {
        // Takes the first entry whose featureName equals the button name, or EXTRACTED if none
        // match.
        viewModel.viewModel.selectedLocalAudioType.value =
            SoundViewLocalAudioType.entries.find { it.featureName == featureNameHolder.name }
                ?: SoundViewLocalAudioType.EXTRACTED
    }
}
