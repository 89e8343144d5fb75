/*
 * Maps each item to the replacement when its getLabel2() matches the view model's selected
 * element; other items pass through unchanged.
 */
package app.editor.viewmodel

import app.editor.model.FileConfigModel
import java.util.function.UnaryOperator

class CurrentItemReplacer(
    private val viewModel: viewmodel.EditorViewModel,
    private val replacement: FileConfigModel
) : UnaryOperator<FileConfigModel> {

    override fun apply(item: FileConfigModel): FileConfigModel {
        return if (item.getLabel2() == viewModel.getSelectedElement().getLabel2()) replacement else item
    }
}
