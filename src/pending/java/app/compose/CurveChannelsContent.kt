/*
 * Lays out one colour toggle for each curve channel, followed by the curve's trailing content.
 * Each toggle shows as selected when channelType equals its channel and calls selectChannel with
 * that channel when clicked. Because channelType.value is read inside the composable, the row
 * recomposes when the selected channel changes.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import com.draranor.editor.data.enums.AdjustmentCurveType

@Composable
fun CurveChannelsContent(
    curves: CurveState,
    channelType: State<AdjustmentCurveType>,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // RGB
        val isRgbSelected = channelType.value == AdjustmentCurveType.RGB
        curves.drawPointToggle(color = Color.White, isRgbSelected) {
            curves.selectChannel(AdjustmentCurveType.RGB)
        }

        // Red
        val isRedSelected = channelType.value == AdjustmentCurveType.Red
        curves.drawPointToggle(color = Color.Red, isRedSelected) {
            curves.selectChannel(AdjustmentCurveType.Red)
        }

        // Green
        val isGreenSelected = channelType.value == AdjustmentCurveType.Green
        curves.drawPointToggle(color = Color.Green, isGreenSelected) {
            curves.selectChannel(AdjustmentCurveType.Green)
        }

        // Blue
        val isBlueSelected = channelType.value == AdjustmentCurveType.Blue
        curves.drawPointToggle(color = Color.Blue, isBlueSelected) {
            curves.selectChannel(AdjustmentCurveType.Blue)
        }

        // Placed last, so with SpaceBetween it sits at the row's far end.
        curves.RowTrailingContent()
    }
}
