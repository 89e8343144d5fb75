/*
 * Holds an AppTheme and a fixed row layout description: full width, 4 dp padding on every side and
 * the arrangement G.e_2.a.
 */
package editor.state

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.editor.model.AppTheme
import app.editor.model.RowAttributeModel

class ThemeState(val colorTheme: AppTheme) {
    val background = RowAttributeModel(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(4.dp),
        horizontalArrangement = G.e_2.a
    )
}
