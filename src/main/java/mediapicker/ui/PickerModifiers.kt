/*
 * Builds the two shared Modifier chains for picker rows: a full-width, padded, clickable row, and
 * a block that wraps its content with padding on all sides.
 */
package mediapicker.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.spacing.GridSpacing

object PickerModifiers {
    fun clickableModifier(onClick: () -> Unit): Modifier =
        Modifier.fillMaxWidth().padding(horizontal = GridSpacing.space20.dp, vertical = GridSpacing.space12.dp).clickable(onClick = onClick)

    fun defaultModifier(): Modifier =
        Modifier.wrapContentSize().padding(GridSpacing.space12.dp)
}
