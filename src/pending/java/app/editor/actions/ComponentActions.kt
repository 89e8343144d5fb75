/*
 * Packs several unrelated no-argument callbacks into one Function0, choosing the branch from the
 * kind integer given at construction. Each branch casts target to the type it expects, so a target
 * that does not match its kind throws ClassCastException when invoked. Every branch returns Unit.
 * InputActions passes kind 1 as the completion callback of a font download.
 */
package app.editor.actions

import com.draranor.editor.data.enums.EditorFeatureViewType

import app.bravevel.AudioView
import app.editor.EditorViewModel
import app.ui.font.FontPickerPanel
import app.mediapicker.MediaPickerScreenView
import app.AppSettings

/** Runs one of several no-argument actions on [target], chosen by [kind]. */
class ComponentActions(private val target: Any, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> { (target as TextEditorView).onTappedCancel(); Unit }
            1 -> {
                val panel = target as FontPickerPanel
                panel.textContainerUtils.applyFont(panel.fontViewModel.failedFont.value.copy())
                panel.onChangedCallback()
                Unit
            }
            2 -> { (target as MediaPickerScreenView).viewModel.setPickerVisible(false); Unit }
            3 -> {
                val editor = target as EditorViewModel
                editor.projectNameState.value = AppSettings.languageStrings.defaultProjectName
                editor.seekToPosition(0L, false)
                Unit
            }
            else -> { (target as AudioView).viewModel.openFeature(EditorFeatureViewType.INTERMEDIATE_AUDIO); Unit }
        }
    }
}
