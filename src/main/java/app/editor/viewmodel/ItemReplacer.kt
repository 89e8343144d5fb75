/*
 * Maps each item to the replacement when its getLabel2() equals the target's; every other item
 * passes through unchanged.
 */
package app.editor.viewmodel

import app.editor.model.FileConfigModel
import java.util.function.UnaryOperator

class ItemReplacer(
    private val target: FileConfigModel,
    private val replacement: FileConfigModel
) : UnaryOperator<FileConfigModel> {

    override fun apply(item: FileConfigModel): FileConfigModel {
        return if (item.getLabel2() == target.getLabel2()) replacement else item
    }
}
