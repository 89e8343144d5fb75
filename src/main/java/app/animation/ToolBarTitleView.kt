package app.animation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The title between a panel toolbar's close and apply buttons. Its slot takes the text's size, so
 * a filling modifier fills the slot and leaves the buttons their room.
 */
@Composable
fun ToolBarTitleView(modifier: Modifier, titleText: String, tint: Color, style: TextStyle) {
    Box(modifier = Modifier.width(IntrinsicSize.Max).height(IntrinsicSize.Min)) {
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Text(text = titleText, color = tint, style = style)
        }
    }
}
