/*
 * A function object that runs one of two fixed actions on `owner`, chosen by `kind`. Kind 0
 * switches a `ColorPanel` to the `Gradient` category, and every other kind sends the back tool to
 * an `IntermediateEffectsView`. The owner is cast only when invoked, so a mismatched owner throws
 * `ClassCastException` at that moment.
 */
package app.textcolor

import app.editor.toolmenu.ToolMenuItems
import app.effects.IntermediateEffectsView
import com.draranor.editor.data.enums.ColorCategory

internal class ColorPanelCallbacks(
    private val owner: Any,
    private val kind: Int,
) : (() -> Unit) {

    override fun invoke() {
        when (this.kind) {
            0 -> {
                val panel = this.owner

                // Needs `render` to have set `textContainerUtils` first.
                val panel4 = panel as ColorPanel
                panel4.textContainerUtils.colorCategory.value = ColorCategory.Gradient
            }
            else -> {
                val host = this.owner

                val host4 = host as IntermediateEffectsView
                // Reached for every kind except 0, such as 1 or -1.
                host4.viewModel.onButtonItemClicked(ToolMenuItems.backTool())
            }
        }
    }
}
