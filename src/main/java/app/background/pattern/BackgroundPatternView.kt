/*
 * Builds a Compose editor panel for choosing a background pattern: a top bar with cancel and done
 * buttons around a horizontally scrolling row of category names, over a four-column grid of
 * pattern thumbnails. All state lives in a BackgroundPatternViewModel built from the starting
 * draft and the change callback, and the composables read its flows through collectAsState so they
 * recompose when those values change. drawView is the entry point, and the body below the bar
 * switches on loadingState. Tapping a category stores its name and asks the view model to update
 * the pattern, while tapping a thumbnail asks it to fetch that asset.
 */
package app.background.pattern

import android.content.res.Resources
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.state.observeAsState as collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import app.ui.dialog.ErrorDialog
import adjustment.BackgroundPatternDraft
import app.editor.toolmenu.ButtonConstants as IconNames
import app.AppSettings
import app.ui.widget.StatusWidgets
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.SpacerType
import kotlin.math.ceil

class BackgroundPatternView(selectedPatternModel: BackgroundPatternDraft,
                            val onTappedCancel: () -> Unit,
                            val onTappedDone: () -> Unit,
                            onBackgroundBitmapChange: (BackgroundPatternDraft) -> Unit) {
    val patternRepository = ComponentFactory2()
    val modifierFactory = ModifierFactory()
    val controlsView = EditorComponents()
    val sliderView = StatusWidgets()

    /**
     * Created once per BackgroundPatternView, so the selection and loaded patterns last as long as
     * this object rather than one composition.
     */
    val viewModel = BackgroundPatternViewModel(selectedPatternModel, onBackgroundBitmapChange)

    @Composable
    fun drawSectionsBar() {
        Row(modifier = modifierFactory.sliderTrackModifier(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            controlsView.IconButton(iconAttributeModel = patternRepository.createLargeIcon(IconNames.cancel, true)) { onTappedCancel() }
            patternCategoryList()
            controlsView.IconButton(iconAttributeModel = patternRepository.createLargeIcon(IconNames.done, true)) { onTappedDone() }
        }
    }

    @Composable
    fun patternCategoryList() {
        val selectedName by viewModel.selectedName.collectAsState()
        val patternNames by viewModel.assets.collectAsState()
        val lazyListState = rememberLazyListState()
        // Scrolls so that the selected category stays visible near the start of the row
        LaunchedEffect(selectedName){
            // indexOf gives -1 when the selected name is not in the list, which leads to a scroll
            // to item 0 with no offset.
            val index = patternNames.indexOf(selectedName)
            var extraPaddingAtSides = 0
            // The offset is half a spacer converted from dp to pixels; for example, a 10 dp spacer
            // at density 3 gives ceil(30 / 2) = 15 px. It applies only when at least two
            // categories come before the selection.
            if(index > 1){
                extraPaddingAtSides = ceil((AppSettings
                    .getSpacerSize(SpacerType.SPACER_LEV_12).value *
                        Resources.getSystem().displayMetrics.density) / 2).toInt()
            }
            // Targets two items before the selection, clamped at 0. Index 5 scrolls to item 3 and
            // index 1 to item 0, so up to two earlier categories stay in view.
            lazyListState.scrollToItem((index - 2).takeIf { it >= 0 }?:0, extraPaddingAtSides)
        }

        // Fixed scaled width so the row fits between the two icon buttons of the bar.
        LazyRow(modifier = Modifier
            .width(AppSettings.scaleDimension(268.0f)),
            state = lazyListState,
            verticalAlignment = Alignment.CenterVertically) {
            items(patternNames) { category ->
                controlsView.TextItem(patternRepository.chipText(category, category == selectedName)) {
                    // Writing the name also retriggers the LaunchedEffect above, so the row
                    // scrolls to the tapped chip.
                    viewModel.selectedName.value = category
                    viewModel.updateBackgroundPattern(category)
                }
            }
        }
    }

    @Composable
    fun drawErrorState() {
        // The action button retries by calling loadPatterns again.
        controlsView.ActionButton { viewModel.loadPatterns() }
    }

    @Composable
    fun drawBody() {
        Column(modifier = modifierFactory.threeSixtySliderModifier(),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start) {
            drawSectionsBar()
            drawLoadingState()
        }
    }

    @Composable
    fun drawContent() {
        Column(modifier = modifierFactory.sliderRowModifier(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
            drawPatternGrid()
        }
    }

    @Composable
    fun drawLoadingState() {
        val loadingState by viewModel.loadingState.collectAsState()
        Box(modifier = modifierFactory.sliderSpacerModifier(),
            contentAlignment = Alignment.Center) {
            // For unknown and any other state, the box is left empty.
            when (loadingState) {
                LoadingState.unknown -> {}
                LoadingState.loading -> {
                    controlsView.LoadingIcon()
                }
                LoadingState.success -> {
                    drawContent()
                }
                LoadingState.failed -> {
                    drawErrorState()
                }
                else -> {}
            }
        }
    }

    @Composable
    fun drawBackgroundAction(){
        // This flag is a separate flow from loadingState. While it is true, a dialog shows whose
        // close action cancels and whose retry action completes.
        val disabled by viewModel.loading.collectAsState()
        if (disabled)
            ErrorDialog(AppSettings.strings).showDialog(onCloseDialog = { onTappedCancel() },
                onClickRetry = { onTappedDone() })
    }

    @Composable
    fun drawPatternItem(
                        item : BackgroundPatternDraft
    ){
        val backgroundPattern = item.backgroundPatternModel
        // Collected per item, so a change to download state or progress recomposes only that cell.
        val isDownloaded = item.isSaved.collectAsState()

        val progress = item.progress.collectAsState()

        // Read through value rather than collected, so the highlight is refreshed only when this
        // item recomposes.
        val selectedItem = viewModel.selectedPattern
        // A null selection turns the safe call into null, and null == true is false, so the item
        // is not selected.
        val isSelected = (selectedItem.value?.backgroundPatternModel?.id)?.equals(backgroundPattern.id) == true
        Box(modifier = modifierFactory.sliderDividerModifier()
            .then(modifierFactory.optionalModifier(6, isSelected))
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                viewModel.fetchBackgroundAsset(item, PatternSelectionCallback(viewModel))
            }){
            sliderView.showThumbnail(backgroundPattern.thumbnailPath)
            // Uses the same id comparison as isSelected, with -1 standing in when nothing is
            // selected.
            if (backgroundPattern.id == (selectedItem.value?.backgroundPatternModel?.id ?: -1)) {
                sliderView.showSelectionOverlay()
            }
            sliderView.showStatusIcon(isDownloaded.value)
            sliderView.showProgress(progress = progress.value, align = Modifier
                .align(Alignment.Center))
        }
    }

    @Composable
    fun drawPatternGrid() {
        // Four fixed columns with 16 dp gaps both ways.
        LazyVerticalGrid(columns = GridCells.Fixed(4),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            items(viewModel.patternsFlow) { item ->
                drawPatternItem(item)
            }
        }
    }

    @Composable
    fun drawView() {
        // The dialog check comes before the body, so the dialog is composed alongside the panel
        // instead of replacing it.
        drawBackgroundAction()
        drawBody()
    }
}
