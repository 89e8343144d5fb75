/*
 * Builds a sticker picker panel in Compose: a header row with cancel and done buttons around a
 * horizontal strip of categories, and below it a body that changes with the loading state. All
 * state sits in one StickerViewModel made with onAddSticker; the composables read its flows and
 * send taps back through selectCategory, onStickerClicked, loadStickers, retryDownload and
 * dismissDialog. renderScreen is the entry point: it wraps renderContent in a container and adds a
 * back handler. When loading succeeds, each selected sticker is drawn as a thumbnail cell or a
 * text cell, based on the overlay type of its file URL.
 */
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
import app.ui.master.ModifierFactory
import app.ui.master.Container
import app.state.observeAsState
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.ui.widget.StatusWidgets
import app.device.AnalyticsLogger
import app.editor.toolmenu.SpacerModifiers.spacerModifier as spacerPadding
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.OverlayType
import com.draranor.editor.data.enums.SpacerType
import adjustment.StickerDraftModel
import state.ProjectId
import state.StickerListModel
import app.AppSettings

/**
 * Holds the host's callbacks and the UI helper objects; each panel instance makes its own view
 * model, so its state lasts as long as this object.
 */
class StickerPanel(
  val listener: EditorController,
  val onTappedCancel: () -> Unit,
  val onTappedDone: () -> Unit,
  val onAddSticker: (StickerDraftModel) -> Unit
) {
  val componentFactory = ComponentFactory2()
  val sliderModifiers = ModifierFactory()
  val paddingHelper = Container()
  val header = EditorComponents()
  val stickerView = StatusWidgets()
  /**
   * onAddSticker goes only to the view model; the panel itself never calls it.
   */
  val viewModel = StickerViewModel(onAddSticker)

  @Composable
  fun renderBackHandler() {
    // System back acts the same as the cancel button.
    androidx.activity.compose.BackHandler { onTappedCancel() }
  }

  @Composable
  fun renderContent() {
    // The error dialog is composed before the column, so it shows whenever hasFailed is true,
    // whatever the loading state is.
    renderBanner()
    Column(
      modifier = sliderModifiers.threeSixtySliderModifier(AppSettings.scaleDimension(280f)),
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
      modifier = sliderModifiers.sliderTrackModifier(AppSettings.scaleDimension(42f)),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // While busy is true, both buttons get !busy for both the icon and the enabled flag, so they
      // look and act disabled.
      val busy by viewModel.busyState.collectAsState()
      header.IconButton(componentFactory.createLargeIcon(ButtonConstants.cancel, !busy), !busy) {
        onTappedCancel()
      }
      // With SpaceBetween, cancel sits at the start, done at the end and the category strip
      // between them.
      renderCategoryList(stickerList)
      header.IconButton(componentFactory.createLargeIcon(ButtonConstants.DONE, !busy), !busy) {
        onTappedDone()
      }
    }
  }

  // Static stickers: thumbnail inside a padded box plus download state
  @Composable
  fun renderSelectedSticker(item: StickerCellUIModel, index: Int) {
    // If index is past the end of selectedStickers.value, for example 5 with 3 entries, the cell
    // draws sticker 0 and logs an error; the click handler below also gets 0.
    var stickerIndex = index
    val list = viewModel.selectedStickers
    if (index >= list.value.size) {
      stickerIndex = 0
      val exception = Exception("Sticker index out of bounds")
      // The safe call means nothing is logged when databaseLogger is null.
      AnalyticsLogger.databaseLogger?.logError(exception)
    }
    Box(
      modifier = Modifier
        .size(AppSettings.scaleDimension(70f), AppSettings.scaleDimension(70f))
        .clickable { viewModel.onStickerClicked(stickerIndex) }
        .clip(RoundedCornerShape(4.dp))
        .background(AppSettings.strings.cardBackground, RectangleShape)
    ) {
      Box(Modifier.padding(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_1))) {
        // The painter comes from item, and onLoaded writes the loaded one back to item.painter;
        // items are rebuilt by renderRecentStickers each time it recomposes.
        stickerView.showThumbnail(
          list.value[stickerIndex].fileURL,
          painter = item.painter,
          onLoaded = { item.painter = it }
        )
      }
      // isSaved and progress are observed per sticker, so the status icon and the progress overlay
      // update on their own as the download moves on.
      val isLoading by list.value[stickerIndex].isSaved.observeAsState()
      val progress by list.value[stickerIndex].progress.observeAsState()
      stickerView.showStatusIcon(isLoading)
      // The progress overlay is drawn last and centered, so it sits on top of the thumbnail.
      stickerView.showProgress(progress, Modifier.align(Alignment.Center))
    }
  }

  @Composable
  fun renderRecentStickers() {
    val selectedStickers by viewModel.selectedStickers.collectAsStateWithLifecycle()
    // Each sticker is mapped to a new StickerCellUIModel built from its uuid and stickerModel.
    val items = selectedStickers.map { sticker ->
      StickerCellUIModel(
        sticker.uuid, sticker.stickerModel
      )
    }
    LazyHorizontalGrid(
      rows = GridCells.Fixed(viewModel.selectedModel.value?.rowCount ?: 4),
      state = rememberLazyGridState(),
      horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_1)),
      verticalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_1))
    ) {
      // Keys are list positions, not uuids, so Compose ties cell state to the position in the
      // grid.
      itemsIndexed(items, key = { index, _ -> index }) { index, item ->
        if (viewModel.overlayTypeOf(selectedStickers[index].fileURL) == OverlayType.STATIC_STICKER) {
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
      modifier = sliderModifiers.sliderPaddingModifier(
        AppSettings.scaleDimension(238f),
        AppSettings.scaleDimension(8f),
        AppSettings.scaleDimension(8f),
        AppSettings.scaleDimension(16f),
        AppSettings.scaleDimension(16f)
      ),
      contentAlignment = Alignment.Center
    ) {
      // The unknown state, and any other state, leaves the box empty.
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
    // Retry calls loadStickers again; renderLoadingState then redraws for whatever state that
    // produces.
    header.TextItem(componentFactory.createText(AppSettings.languageStrings.retry, TextStyles.mediumMedium, AppSettings.strings.content), onClick = {
      viewModel.loadStickers()
    })
  }

  @Composable
  fun renderCategoryList(stickerListModel: ArrayList<StickerListModel>) {
    LazyRow(
      modifier = Modifier
        .width(AppSettings.scaleDimension(268f))
        .then(spacerPadding(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_2)),
      horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2)),
      verticalAlignment = Alignment.CenterVertically
    ) {
      items(stickerListModel) {
        val selectedModel = viewModel.selectedModel.value
        // isSelected here is true when nothing is selected or the ids differ, so the negated value
        // passed on is true only for the category whose id matches the selected model.
        val isSelected = selectedModel == null || selectedModel.id != it.id
        renderCategoryItem(it, !isSelected)
      }
    }
  }

  @Composable
  fun renderCategoryItem(stickerCategoryItem: StickerListModel, isSelected: Boolean) {
    Box(
      modifier = sliderModifiers.optionalModifier(2, isSelected)
        .size(40.dp, 42.dp)
        .clip(RoundedCornerShape(4.dp))
        .background(AppSettings.strings.cardBackground, RectangleShape)
        .clickable { viewModel.selectCategory(stickerCategoryItem) }
    ) {
      Box(Modifier.padding(4.dp)) {
        // The category name decides the look: a static-sticker name is shown as a thumbnail, any
        // other name as plain text.
        when (viewModel.overlayTypeOf(stickerCategoryItem.name)) {
          OverlayType.STATIC_STICKER -> stickerView.showThumbnail(stickerCategoryItem.name)
          else -> {
            header.TextItem(componentFactory.createText(stickerCategoryItem.name, TextStyles.mediumMedium, AppSettings.strings.content))
          }
        }
      }
    }
  }


  @Composable
  fun renderScreen() {
    paddingHelper.Content(0) {
      renderContent()
    }
    // The back handler is composed after the content and stays active while the screen is shown.
    renderBackHandler()
  }

  @Composable
  fun renderBanner() {
    val toastViewModel by viewModel.hasFailed.collectAsStateWithLifecycle()
    if (toastViewModel) {
      // The first lambda runs on dismiss; the trailing lambda runs retryDownload.
      ErrorDialog(AppSettings.strings)
        .showDialog({ viewModel.dismissDialog() }) {
          viewModel.retryDownload()
        }
    }
  }

  // Animated stickers: preview text plus download state
  @Composable
  fun renderStickerItem(item: StickerCellUIModel, index: Int) {
    // Uses the same fallback to index 0, with logging, as renderSelectedSticker, so clicks and
    // reads stay on the same entry.
    var stickerIndex = index
    val list = viewModel.selectedStickers
    if (index >= list.value.size) {
      stickerIndex = 0
      val exception = Exception("Sticker index out of bounds")
      AnalyticsLogger.databaseLogger?.logError(exception)
    }
    Box(
      modifier = Modifier
        .size(AppSettings.scaleDimension(70f), AppSettings.scaleDimension(70f))
        .clickable { viewModel.onStickerClicked(stickerIndex) }
        .clip(RoundedCornerShape(4.dp))
        .background(AppSettings.strings.cardBackground, RectangleShape)
    ) {

      // Animated stickers show their file URL as text instead of a thumbnail.
      header.TextItem(componentFactory.createText(list.value[stickerIndex].fileURL, TextStyles.mediumMedium, AppSettings.strings.content))
      val isLoading by list.value[stickerIndex].isSaved.observeAsState()
      val progress by list.value[stickerIndex].progress.observeAsState()
      // Status and progress are observed the same way as for static stickers, so both kinds of
      // cell show download state alike.
      stickerView.showStatusIcon(isLoading)

      stickerView.showProgress(progress, Modifier.align(Alignment.Center))
    }
  }
}
