/*
 * Lays out a settings section as one padded column: the header object's icon-and-text item for
 * model, a divider between two equal spacers, then a full-width row holding the action text, whose
 * clicks go to onClick. The header object draws both items through IconTextItem and TextItem, so
 * invoke must run inside a composition.
 */
package app.ui.master

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.editor.model.EditorState
import app.editor.model.TextAttributeModel
import com.draranor.editor.data.enums.SpacerType

/** Header item, divider and an action text in a padded column. */
class SettingsSectionContent(
    private val header: EditorScreen,
    private val model: EditorState,
    private val divider: @Composable () -> Unit,
    private val button: TextAttributeModel,
    private val onClick: () -> Unit,
    private val onAction: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Padding on every side is 20, scaled by AppSettings.scaleDimension.
        Column(
            modifier = Modifier.padding(AppSettings.scaleDimension(20f)),
            verticalArrangement = Arrangement.Top
        ) {
            header.IconTextItem(model)
            // The same LEV_5 gap appears above and below the divider, keeping it centred between
            // header and action.
            Spacer(Modifier.height(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_5)))
            divider()
            Spacer(Modifier.height(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_5)))
            Row(Modifier.fillMaxWidth(1f)) {
                // Remembered with onClick as the key, so TextItem gets the same lambda across
                // recompositions until onClick changes.
                val onButtonClick = remember(onClick) { { onClick() } }
                header.TextItem(button, onClick = onButtonClick)
            }
        }
    }
}
