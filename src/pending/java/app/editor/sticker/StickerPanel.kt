package app.editor.sticker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.editor.viewmodel.EditorController
import app.ui.dialog.ErrorDialog
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.SliderModifiers
import app.ui.widget.StatusWidgets
import app.device.AnalyticsLogger
import app.ui.style.IconNames
import app.ui.style.spacerPadding
import container.PaddingHelper
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.OverlayType
import com.draranor.editor.data.enums.SpacerType
import adjustment.StickerDraftModel
import state.ProjectId
import state.StickerCategoryItem
import app.AppSettings

class StickerPanel(
  val listener: EditorController,
  val onTappedCancel: () -> Unit,
  val onTappedDone: () -> Unit,
  val onAddSticker: (StickerDraftModel) -> Unit
) {
  val componentFactory = ComponentFactory2()
  val sliderModifiers = SliderModifiers()
  val paddingHelper = PaddingHelper()
  val header = EditorComponents()
  val stickerView = StatusWidgets()
  val viewModel = StickerViewModel(onAddSticker)

  @Composable
  fun renderBackHandler() {
    header.OnBackPressed { onTappedCancel() }
  }

  @Composable
  fun renderContent() {
    // The banner sits outside the sized panel column, so it does not take space from the tabs or
    // the grid.
    renderBanner()
    Column(
      modifier = sliderModifiers.panelModifier(AppSettings.dpToPx(280f), 1),
      verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
      horizontalAlignment = Alignment.Start
    ) {
      renderTabs()
      renderLoadingState()
    }
  }

  @Composable
  fun renderTabs() {
    val stickerList by viewModel.stickerList.collectAsStateWithLifecycle()
    Row(
      modifier = sliderModifiers.headerModifier(AppSettings.dpToPx(42f), 1),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Cancel and Done are disabled while the view model reports busy.
      val busy by viewModel.busyState.collectAsState()
      header.IconButton(componentFactory.iconAttributes(IconNames.CANCEL, !busy), !busy) {
        onTappedCancel()
      }
      renderCategoryList(stickerList)
      header.IconButton(componentFactory.iconAttributes(IconNames.DONE, !busy), !busy) {
        onTappedDone()
      }
    }
  }

  // Static stickers: thumbnail inside a padded box plus download state
  @Composable
  fun renderSelectedSticker(item: StickerCellUIModel, index: Int) {
    var stickerIndex = index
    val list = viewModel.selectedStickers
    // The grid may still hold an index from an older selectedStickers value, so an out-of-range
    // index falls back to the first sticker and the mismatch is logged.
    if (index >= list.value.size) {
      stickerIndex = 0
      val exception = Exception("Sticker index out of bounds")
      AnalyticsLogger.reporter?.logException(exception)
    }
    Box(
      modifier = Modifier
        .size(AppSettings.dpToPx(70f), AppSettings.dpToPx(70f))
        .clickable { viewModel.onStickerClicked(stickerIndex) }
        .clip(RoundedCornerShape(4.dp))
        .background(AppSettings.appDimens.cardBackground, RectangleShape)
    ) {
      Box(Modifier.padding(AppSettings.spacerSize(SpacerType.SPACER_LEV_1))) {
        stickerView.showThumbnail(
          item.uuid?.value,
          cache = item.cache,
          onLoaded = { item.onThumbnailLoaded(it) }
        )
      }
      // Loading and progress come from the list entry at stickerIndex, not from item, so a
      // fallback to zero shows the first sticker's download state.
      val isLoading by list.value[stickerIndex].isLoading.collectAsStateWithLifecycle()
      val progress by list.value[stickerIndex].progress.collectAsStateWithLifecycle()
      stickerView.showStatusIcon(isLoading)
      stickerView.showProgress(progress, Modifier.align(Alignment.Center))
    }
  }

  @Composable
  fun renderRecentStickers() {
    val selectedStickers by viewModel.selectedStickers.collectAsStateWithLifecycle()
    // Cell models are rebuilt from selectedStickers on every recomposition of this grid.
    val items = selectedStickers.map { sticker ->
      StickerCellUIModel(
        sticker.stickerModel, ProjectId.of(sticker.uuid)
      )
    }
    LazyHorizontalGrid(
      rows = GridCells.Fixed(viewModel.selectedModel.value?.rowCount ?: 4),
      state = rememberLazyGridState(),
      horizontalArrangement = Arrangement.spacedBy(AppSettings.spacerSize(SpacerType.SPACER_LEV_1)),
      verticalArrangement = Arrangement.spacedBy(AppSettings.spacerSize(SpacerType.SPACER_LEV_1))
    ) {
      // Keys are positions, so a cell's remembered state follows its slot rather than a particular
      // sticker when the list changes.
      itemsIndexed(items, key = { index, _ -> index }) { index, item ->
        if (viewModel.overlayTypeOf(item.uuid?.value ?: "") == OverlayType.STATIC_STICKER) {
          renderSelectedSticker(item, index)
        } else {
          renderStickerItem(item, index)
        }
      }
    }
  }

  @Composable
  fun renderLoadingState() {
    val state by viewModel.loadingState.collectAsStateWithLifecycle()
    Box(
      modifier = sliderModifiers.contentModifier(
        AppSettings.dpToPx(238f),
        AppSettings.dpToPx(8f),
        AppSettings.dpToPx(8f),
        AppSettings.dpToPx(16f),
        AppSettings.dpToPx(16f),
        1
      ),
      contentAlignment = Alignment.Center
    ) {
      // An unknown state leaves the content box empty.
      when (state) {
        LoadingState.success -> renderRecentStickers()
        LoadingState.loading -> header.LoadingIcon()
        LoadingState.failed -> renderError()
        LoadingState.unknown -> {
        }

        else -> {}
      }
    }
  }

  @Composable
  fun renderError() {
    // Retry reloads the whole sticker set, not a single download.
    header.ExitHandler(componentFactory.errorModel(), retry = {
      viewModel.loadStickers()
    })
  }

  @Composable
  fun renderCategoryList(stickerListModel: ArrayList<StickerCategoryItem>) {
    LazyRow(
      modifier = Modifier
        .width(AppSettings.dpToPx(268f))
        .then(spacerPadding(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_2)),
      horizontalArrangement = Arrangement.spacedBy(AppSettings.spacerSize(SpacerType.SPACER_LEV_2)),
      verticalAlignment = Alignment.CenterVertically
    ) {
      items(stickerListModel) {
        val selectedModel = viewModel.selectedModel.value
        // isSelected is true when this category is not the selected one, so the inverted value is
        // passed below. With no selected model, no category gets the border.
        val isSelected = selectedModel == null || selectedModel.id != it.id
        renderCategoryItem(it, !isSelected)
      }
    }
  }

  @Composable
  fun renderCategoryItem(stickerCategoryItem: StickerCategoryItem, isSelected: Boolean) {
    Box(
      modifier = sliderModifiers.selectionBorder(2, isSelected)
        .size(40.dp, 42.dp)
        .clip(RoundedCornerShape(4.dp))
        .background(AppSettings.appDimens.cardBackground, RectangleShape)
        .clickable { viewModel.selectCategory(stickerCategoryItem) }
    ) {
      Box(Modifier.padding(4.dp)) {
        when (viewModel.overlayTypeOf(stickerCategoryItem.name)) {
          OverlayType.STATIC_STICKER -> stickerView.showThumbnail(stickerCategoryItem.name)
          else -> {
            header.renderText(stickerCategoryItem.name, listener.host().context)
          }
        }
      }
    }
  }


  @Composable
  fun renderScreen() {
    paddingHelper.Container(0) {
      renderContent()
    }
    // Back presses route to onTappedCancel, the same as the Cancel button, but they are not
    // blocked while busy.
    renderBackHandler()
  }

  @Composable
  fun renderBanner() {
    val toastViewModel by viewModel.hasFailed.collectAsStateWithLifecycle()
    // The dialog stays up while hasFailed is true. Dismiss and retry both go through the view
    // model.
    if (toastViewModel) {
      ErrorDialog(AppSettings.appDimens)
        .showDialog({ viewModel.dismissDialog() }) {
          viewModel.retryDownload()
        }
    }
  }

  // Animated stickers: preview text plus download state
  @Composable
  fun renderStickerItem(item: StickerCellUIModel, index: Int) {
    var stickerIndex = index
    val list = viewModel.selectedStickers
    // Same bounds fallback as the static cell: an index past the list end is replaced by zero and
    // reported.
    if (index >= list.value.size) {
      stickerIndex = 0
      val exception = Exception("Sticker index out of bounds")
      AnalyticsLogger.reporter?.logException(exception)
    }
    Box(
      modifier = Modifier
        .size(AppSettings.dpToPx(70f), AppSettings.dpToPx(70f))
        .clickable { viewModel.onStickerClicked(stickerIndex) }
        .clip(RoundedCornerShape(4.dp))
        .background(AppSettings.appDimens.cardBackground, RectangleShape)
    ) {

      header.renderText(item.uuid?.value ?: "", listener.host().context)
      val isLoading by list.value[stickerIndex].isLoading.collectAsStateWithLifecycle()
      val progress by list.value[stickerIndex].progress.collectAsStateWithLifecycle()
      stickerView.showStatusIcon(isLoading)

      stickerView.showProgress(progress, Modifier.align(Alignment.Center))
    }
  }
}
