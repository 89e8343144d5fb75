/*
 * Stores a font size on the label only while its colorSelectionType is not None, then always calls
 * the host's change callback.
 */
package app.editor.handlers

import com.draranor.editor.data.enums.ColorSelectionType

class FontSizeChangeListener(
    val host: TextContainerPanel
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        if (host.textContainerUtils.stateHolder.value.labelUIModel.colorSelectionType.value != ColorSelectionType.None) {
            host.textContainerUtils.stateHolder.value.labelUIModel.fontSize.value = value
        }
        host.onChangedCallback()
    }
}
