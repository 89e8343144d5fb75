/*
 * SortPicker draws a modal bottom sheet that lists six sort modes, one row per mode. sortSheet
 * stores the listener and, only while sheetVisible is true, opens the sheet. The sheet's body
 * comes from SortSheetContent, which calls back into sortTitle and sortOptions. A tapped row
 * reports its mode to the stored listener, and its radio indicator reads selectedMode. That state
 * is only read here, so the highlight moves only when something else updates it. sheetVisible,
 * selectedMode and title are lateinit and must be assigned before any of these composables run.
 */
package mediapicker.sort

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.buttons.ComposeButtons
import app.spacing.GridSpacing
import app.AppSettings
import androidx.compose.ui.unit.dp
import app.editor.toolmenu.TextStyles as AppTypography
import editor.listeners.SortModeListener
import com.draranor.mediaPicker.data.enums.SortMode

class SortPicker {
  lateinit var host: SortPickerState
  lateinit var sheetVisible: MutableState<Boolean>
  /**
   * Stays null until sortSheet first runs, so a tap before then is dropped by the safe call.
   */
  var sheetModel: SortModeListener? = null
  lateinit var selectedMode: MutableState<SortMode>
  lateinit var title: ComposeButtons

  @Composable
  fun sortRow(mode: SortMode, text: String) {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = GridSpacing.space16.dp, vertical = GridSpacing.space12.dp)
        .clickable {
          // Only notifies the listener: neither selectedMode nor sheetVisible is touched here.
          sheetModel?.onSortModeChanged(mode)
        },
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      sortRowLabel(mode, text)
      selectionIndicator(mode)
    }
  }

  @Composable
  fun sortRowLabel(mode: SortMode, text: String) {
    Row(modifier = Modifier.wrapContentWidth()) {
      // The text argument is used as the icon's drawable name; the visible label comes from
      // mode.title instead.
      title.DrawableImage(
        text,
        Modifier.size(AppSettings.scaleDimension(24f)),
        AppSettings.strings.accent
      )
      Spacer(modifier = Modifier.width(GridSpacing.space8.dp))
      title.LabelText(
        text = mode.title,
        style = AppTypography.labelStyle
      )
    }
  }

  @Composable
  fun selectionIndicator(mode: SortMode) {
    val isSelected = selectedMode.value == mode

    // Display-only indicator; clicks are handled by the whole row.
    RadioButton(
      selected = isSelected,
      onClick = null,
      modifier = Modifier.size(AppSettings.scaleDimension(24f)),
      enabled = true,
      colors = RadioButtonDefaults.colors(
        selectedColor = AppSettings.strings.accent,
        unselectedColor = AppSettings.strings.accent,
      ),
    )
  }

  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  fun sortSheet(
    sheetHandler: SortModeListener
  ) {
    // Assigned on every composition, before the visibility check, so the rows always call the most
    // recently passed listener.
    sheetModel = sheetHandler
    // When hidden, nothing is emitted at all.
    if (!sheetVisible.value) return
    ModalBottomSheet(
      onDismissRequest = { sheetVisible.value = false },
      containerColor = AppSettings.strings.sheetBackground,
    ) {
      // SheetContent is a ColumnScope extension, so it needs the sheet's content scope as its
      // receiver. A new wrapper is created on each recomposition.
      with(SortSheetContent(this@SortPicker)) {
        SheetContent()
      }
    }
  }

  @Composable
  fun sortOptions() {
    sortRow(SortMode.NAME_A_TO_Z, "ic_media_picker_sort_name_ato_z.png")
    sortRow(SortMode.NAME_Z_TO_A, "ic_media_picker_sort_name_zto_a.png")
    sortRow(
      SortMode.LARGEST_FIRST, "ic_media_picker_sort_size_large_to_small.png",
    )
    sortRow(
      SortMode.SMALLEST_FIRST,"ic_media_picker_sort_size_small_to_large.png",
    )
    // Both date modes share the clock icon, so they differ on screen only by mode.title.
    sortRow(SortMode.NEWEST_DATE_FIRST, "ic_media_picker_clock.png")
    sortRow(SortMode.OLDEST_DATE_FIRST, "ic_media_picker_clock.png")
  }

  @Composable
  fun sortTitle() {
    title.LabelText(
      text = "Sort by",
      style = AppTypography.titleStyle,
      align = TextAlign.Center,
      modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = GridSpacing.space12.dp),
    )
  }
}
