/*
 * Shared styling for the volume panel: one icon and text factory, and a row layout with 4 dp
 * padding and start arrangement.
 */
package app.animation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.master.ComponentFactory2
import app.editor.model.RowAttributeModel

class ControlStyle {
    val iconProvider = ComponentFactory2()
    val rowLayout = RowAttributeModel(0, Modifier.padding(4.dp), Arrangement.Start)
}
