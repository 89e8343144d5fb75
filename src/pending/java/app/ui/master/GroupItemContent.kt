/*
 * Draws one entry of a lazy list of gradients: it takes the gradient at the index and marks it
 * selected when its id equals the current gradient's id. It shows the gradient through the
 * screen's GradientItem, and a click passes that gradient to onSelect.
 */
package app.ui.master

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.editor.model.GradientModel

class GroupItemContent(
    private val list: List<GradientModel>,
    private val state: EditorScreen,
    private val gradient: GradientModel,
    private val onSelect: (GradientModel) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val gr = list[index]
        val selected = gradient.id == gr.id

        with(state) {
            GradientItem(gradientModel = gr, selected = selected) {
                onSelect(gr)
            }
        }
    }
}
