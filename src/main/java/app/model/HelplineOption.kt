/*
 * Pairs a HelplineType with the icon and text attribute models used to display it.
 */
package app.model

import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import com.draranor.editor.data.enums.HelplineType

data class HelplineOption(
    val type: HelplineType,
    val icon: IconAttributeModel,
    val text: TextAttributeModel
)
