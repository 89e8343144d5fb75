/*
 * Kind 0 clears the font view model's loading flag; any other kind calls the holder's onDismiss,
 * doing nothing when it is null.
 */
package app.ui.font

import app.ui.common.CallbackHolder

class ResetStateAction(
    private val target: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val item = target as FontPickerPanel
                item.fontViewModel.isFontLoading.value = false
            }
            else -> {
                val item = target as CallbackHolder
                item.onDismiss?.invoke()
            }
        }
    }
}
