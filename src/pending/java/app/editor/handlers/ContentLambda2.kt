/*
 * Holds two small composables: a radius-panel header drawn through the owning TextRadiusPanel's
 * component factory, and a standalone text bubble.
 */
package app.editor.handlers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.editor.toolmenu.EditorIcons

/** Header shown above the radius slider. */
@Composable
fun TextRadiusPanel.RadiusHeader() {
    // Builds the header from the radius icon and the literal Radius label, styled with the panel's
    // title style.
    componentFactory.ConfirmDialog(strings.header(EditorIcons.radiusIcon, "Radius"), strings.titleStyle)
}

/** Text on a translucent dark rounded background. */
@Composable
fun TextBubble(text: String) {
    // wrapContentSize sizes the box to its text; background comes before padding, so the 40% black
    // fill also covers the padded area.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Text(text = text, color = Color.White)
    }
}
