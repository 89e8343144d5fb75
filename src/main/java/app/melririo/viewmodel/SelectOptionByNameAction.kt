/*
 * Selects the main screen option whose featureName equals the button item's name, and stores it in
 * the view model's selectedMainOption.
 */
package app.melririo.viewmodel

import app.model.ButtonItem
import com.draranor.editor.data.enums.SoundViewMainScreenOptions

// Action: resolve option by name and set selected main option
class SelectOptionByNameAction(
    val renderer: SoundAudioSheetView,
    val featureRef: ButtonItem
) : Function0<Unit> {
    override fun invoke() {
        val viewModel = renderer.viewModel
        val name = featureRef.name
        // The match is case-sensitive, the first matching entry wins, and no match gives
        // RECOMMENDED.
        val option = SoundViewMainScreenOptions.entries.firstOrNull { name.equals(it.featureName) }
            ?: SoundViewMainScreenOptions.RECOMMENDED
        viewModel.selectedMainOption.value = option
    }
}
