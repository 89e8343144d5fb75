/*
 * Kind 0 passes a ButtonItem argument to the editor view model's button handler and returns Unit.
 * Other kinds pass the argument to a on the target's n and return the result, or true when n or
 * that result is null.
 */
package app.editor

import app.model.ButtonItem

class OptionFilterHandler(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(argument: Any?): Any {
        when (kind) {
            0 -> {
                val editorViewModel3 = target as EditorViewModel3
                val buttonItem = argument as ButtonItem
                editorViewModel3.viewModel.onButtonClicked(buttonItem)
                return Unit
            }
            else -> {
                val registry = (target as o0.k).n
                return registry?.a(argument) ?: true
            }
        }
    }
}
