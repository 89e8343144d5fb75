/*
 * Draws one entry of a lazy list of colors: it takes the color at the index and marks it selected
 * when its id matches colorModel's id. It shows the color through the screen's ColorItem, and a
 * click reports that color to onSelect.
 */
package app.ui.master

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.editor.model.ColorModel

class FilterItemContent(
    private val list: List<ColorModel>,
    private val state: EditorScreen,
    private val colorModel: ColorModel,
    private val onSelect: (ColorModel) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val color = list[index]
        val selected = colorModel.id == color.id

        with(state) { ColorItem(toggleColor = color, selected = selected) {
            onSelect(color)
        } }
    }
}
