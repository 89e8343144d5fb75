/*
 * Applies an opacity value to the label only while its labelColorSelectionType is not None; the
 * host's change callback runs either way.
 */
package app.editor.handlers

import com.draranor.editor.data.enums.ColorSelectionType

class OpacityChangeListener(
    val host: TextContainerPanel,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        if (host.textContainerUtils.stateHolder.value.labelUIModel.labelColorSelectionType.value != ColorSelectionType.None) {
            host.textContainerUtils.stateHolder.value.labelUIModel.opacity.value = value
        }
        host.onChangedCallback()
    }
}
