/*
 * Lays out the sort sheet's body by calling back into the owning SortPicker for the title and then
 * the option rows, inside a full-width column.
 */
package mediapicker.sort

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.spacing.GridSpacing
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope

class SortSheetContent(val picker: SortPicker) {
    @Composable
  fun ColumnScope.SheetContent() {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(bottom = GridSpacing.space16.dp)
    ) {
      picker.sortTitle()
      picker.sortOptions()
    }
  }

}
