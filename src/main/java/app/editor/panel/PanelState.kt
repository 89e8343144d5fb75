/*
 * Holds one shared component factory and a row layout with 4 dp padding, start alignment and
 * spacing 8, which VolumePanel uses for its icon-and-label row.
 */
package app.editor.panel

import app.ui.master.ComponentFactory2
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import app.editor.model.RowAttributeModel

public class PanelState {
    val componentFactory: ComponentFactory2 = ComponentFactory2()
    val rowLayout : RowAttributeModel = RowAttributeModel(
        modifier = Modifier.padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        space = 8
    )
}
