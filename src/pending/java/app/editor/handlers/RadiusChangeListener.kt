/*
 * Lets TextRadiusPanel pass an object as a (Float) -> Unit slider callback. Each value updates the
 * background radius only while a background colour selection exists, and the panel's change
 * callback runs every time.
 */
package app.editor.handlers

import com.draranor.editor.data.enums.ColorSelectionType

/** Color-panel radius slider listener. */
class RadiusChangeListener(
    val owner: TextRadiusPanel,
) : kotlin.jvm.functions.Function1<Float, Unit> {
    override operator fun invoke(value: Float) {
        val view = owner.textContainerUtils
        if (view.features.value.backgroundOptions.selectionType.value != ColorSelectionType.None) {
            owner.textContainerUtils.features.value.backgroundOptions.radius.value = value
        }
        val callback = owner.onChangedCallback
        callback.invoke()
    }
}
