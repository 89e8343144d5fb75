/*
 * Groups the settings for a Compose Row: spacing, modifier, arrangement and alignment. The
 * defaults give start-aligned, vertically centred content.
 */
package app.editor.model

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

data class RowAttributeModel(
    val space: Int = 0,
    val modifier: Modifier = Modifier,
    val horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    val verticalAlignment: Alignment.Vertical = Alignment.CenterVertically
)
