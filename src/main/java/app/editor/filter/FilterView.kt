/*
 * Builds the editor's filter picker panel in Compose. It has a header row with cancel and done
 * icons around a scrollable category strip. Below that, a body switches on the loading state
 * between a spinner, a four-column grid of filter thumbnails with an optional intensity slider,
 * and an error action. All state lives in a FilterViewModel built from the constructor's filter
 * and callbacks, so the composables here only read its fields and forward taps to it.
 * showSnackbarHost and showFilterBar compose the whole panel, and every other method is a piece
 * reached from them. Picking a thumbnail and moving the slider both go through applySelection,
 * with one of its two arguments left null.
 */
package app.editor.filter

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import app.editor.model.EditorState
import app.AppSettings
import app.editor.model.IconAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import app.storage.MediaUtils.SliderRanges as SliderPresets
import app.ui.widget.StatusWidgets
import adjustment.FilterDraftModel
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.SpacerType
import kotlin.math.ceil
import kotlin.math.max

class FilterView(
    selectedFilter: FilterDraftModel,
    isInvalidApply: () -> Boolean,
    onTappedCancel: () -> Unit,
    onTappedDone: () -> Unit,
    onFilterChange: () -> Unit,
) {

    /**
     * Stateless factories for labels, modifiers, buttons and status widgets; the view keeps no UI
     * state of its own beyond these and the view model.
     */
    private val labelFactory = ComponentFactory2()
    private val modifiers = ModifierFactory()
    private val buttons = EditorComponents()
    private val filterChips = StatusWidgets()
    /**
     * Receives every constructor argument, so the cancel, done and change callbacks only run
     * through the view model, never directly from this class.
     */
    private val viewModel = FilterViewModel(
        selectedFilter,
        isInvalidApply,
        onTappedCancel,
        onTappedDone,
        onFilterChange
    )

    @Composable
    fun showFilterList() {
        // With the intensity bar shown, the grid area is 86 tall with 16 bottom padding; 86 plus
        // the bar's 72 gives 158, the same height the grid takes alone when the bar is hidden.
        val s = modifiers.sliderSpacerModifier(
            height = if (viewModel.applyEnabledStatus.value)
                86f
            else 158f,
            bottomPadding = if (viewModel.applyEnabledStatus.value)
                16f else 2f
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = AppSettings.scaleDimension(158f))
        ) {
            Column(
                modifier = s,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                showSpacedItems()
            }
            // The intensity slider appears only while apply is enabled, the same flag that shrinks
            // the grid above.
            if (viewModel.applyEnabledStatus.value)
                showIntensityBar()
        }
    }

    @Composable
    fun showFilterBar() {
        // The confirm dialog is composed before the column so it is present whenever its flag is
        // set, independent of the loading state.
        showProgressIndicator()
        val spacing = modifiers.threeSixtySliderModifier()
        Column(
            modifier = spacing,
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            showActionButtons()
            showLoadingState()
        }
        // System back is routed to the same cancel path as the header's cancel icon and the
        // slider's close button.
        BackHandler { viewModel.onTappedCancel() }
    }

    @Composable
    fun showCategoryList() {
        val lazyListState = rememberLazyListState()

        // Keyed on the selected category, so the scroll re-runs on every category change,
        // including the change made by a tap in this strip.
        LaunchedEffect(key1 = viewModel.selectedCategory.value, block = {
            val selectedIndex = viewModel.categoryListState.indexOf(
                viewModel.selectedCategory.value
            )
            // Keep the selected category roughly two items from the start
            val scrollOffset = if (selectedIndex > 1) {
                // Converts the spacer size to pixels and halves it, rounding up; for example a 10
                // dp spacer at density 2.5 gives ceil(12.5) = 13 px of offset.
                ceil(
                    AppSettings.getSpacerSize(SpacerType.SPACER_LEV_12).value
                            * Resources.getSystem().displayMetrics.density / 2
                ).toInt()
            } else {
                // Indices 0 and 1 need no offset, and a category missing from the list gives index
                // -1, which the max below clamps to item 0.
                0
            }
            lazyListState.animateScrollToItem(
                index = max(0, selectedIndex - 2),
                scrollOffset
            )
        }
        )
        LazyRow(
            modifier = Modifier.width(AppSettings.scaleDimension(268f)),
            state = lazyListState,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each tab is drawn selected by comparing its name with the current category, so
            // duplicate names would all show as selected.
            items(viewModel.categoryListState) { name ->
                val label = labelFactory.tabText(
                    text = name,
                    selected = name == viewModel.selectedCategory.value,
                )
                // The tap sets the selected category first, which restarts the scroll effect
                // above, then asks the view model to load that category.
                buttons.TextItem(textAttributeModel = label,
                    onClick = {
                        viewModel.selectedCategory.value = name
                        viewModel.loadCategory(name)
                    }
                )
            }
        }
    }



    @Composable
    fun showSpacedItems() {
        // Four fixed columns with 16 dp gaps in both directions; ten filters, for example, fill
        // three rows, with the last holding two.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each cell gets its own FilterDraftModel, whose flows drive the saved and progress
            // badges in showFilterItem.
            items(viewModel.filtersStateList) { item ->
                showFilterItem(item)
            }
        }
    }

    @Composable
    fun showIntensityBar() {
        Row(
            modifier = Modifier
                .height(AppSettings.scaleDimension(72f))
                .fillMaxWidth()
                .padding(
                    start = AppSettings.scaleDimension(16f),
                    end = AppSettings.scaleDimension(16f),
                    bottom = AppSettings.scaleDimension(2f)
                )
                .background(AppSettings.strings.surfaceColor, RoundedCornerShape(8))
        ) {
            buttons.run {
                // The preset slider is copied with the current intensity and theme colours, so the
                // preset itself is never changed.
                SliderRow(
                    sliderModel = SliderPresets.intensitySlider.copy(
                        value = viewModel.selectedIntensityValue.floatValue,
                        activeTrackColor = AppSettings.strings.sliderActiveColor,
                        inactiveTrackColor = AppSettings.strings.sliderInactiveColor
                    ),
                    leading = { showCloseButton() },
                    type = SpacerType.SPACER_LEV_3,
                    modifier = Modifier
                        .padding(
                            horizontal = AppSettings.scaleDimension(16f),
                            vertical = AppSettings.scaleDimension(15f)
                        )
                        .align(Alignment.CenterVertically),
                    onProgressChanged = { viewModel.applySelection(null, it) }
                )
            }
        }
    }

    @Composable
    fun showLoadingState() {
        // remember keeps the same holder object across recompositions, while reading its value
        // below happens on each composition.
        val loadingState = remember { viewModel.editViewLoadingStatus }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = AppSettings.scaleDimension(158f)),
            contentAlignment = Alignment.Center
        ) {
            when (loadingState.value) {
                LoadingState.loading -> {
                    buttons.Indicator()
                }
                // Success draws the grid and, depending on the apply flag, the intensity bar.
                LoadingState.success -> {
                    showFilterList()
                }
                LoadingState.failed -> {
                    showErrorState()
                }
                // Unknown and any other state draw nothing, leaving an empty box at the 158
                // minimum height.
                LoadingState.unknown -> {

                }
                else -> {

                }
            }
        }
    }

    @Composable
    fun showSnackbarHost() {
        // Wraps the whole filter bar in a plain Box and adds nothing else.
        Box { showFilterBar() }
    }

    @Composable
    fun showProgressIndicator() {
        val showProgress = remember { viewModel.showProgressBar }
        if (showProgress.value) {
            // Dismissing the dialog cancels and confirming finishes, the same two view model
            // actions as the header icons.
            buttons.ConfirmDialog(EditorState(), {},
                onDismiss = { viewModel.onTappedCancel() },
                onConfirm = { viewModel.onTappedDone() },
                labelFactory.bodyText("The filter is still downloading. Apply it without saving?"), true
            )
        }
    }

    @Composable
    fun showErrorState() {
        // The only content of the failed state is a button whose click calls the view model's
        // onFilterChange.
        buttons.ActionButton(
            onClick = { viewModel.onFilterChange() }
        )
    }


    @Composable
    fun showCloseButton(
    ) {
        // A medium close icon tinted from the app settings, placed as the leading element of the
        // intensity slider.
        val closeLabelIconModel = IconAttributeModel(
            name = ButtonConstants.closeIcon,
            iconSizeType = IconSizeType.md,
            color = AppSettings.strings.iconTint,
            padding = SpacerType.SPACER_LEV_2
        )

        buttons.IconButton(
            closeLabelIconModel,
            onClick = { viewModel.onTappedCancel() }
        )
    }

    @Composable
    fun showActionButtons() {
        // SpaceBetween pushes cancel and done to the edges, with the 268-wide category strip
        // between them.
        Row(
            modifier = modifiers.sliderHeaderModifier(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            labelFactory.createLargeIcon(
                ButtonConstants.cancelIcon, true
            ).run {
                buttons.IconButton(
                    this,
                    onClick = { viewModel.onTappedCancel() }
                )
            }

            showCategoryList()

            labelFactory.createLargeIcon(
                ButtonConstants.doneIcon, true
            ).run {
                buttons.IconButton(
                    this,
                    onClick = { viewModel.onTappedDone() }
                )
            }
        }
    }


    @Composable
    fun showFilterItem(item: FilterDraftModel) {

        // Both badges follow the item's own flows, so a download finishing recomposes only that
        // cell.
        val isSaved = item.isSaved.collectAsState()
        val progress = item.progress.collectAsState()
        val interactionSource = remember { MutableInteractionSource() }
        // Marks the cell whose filter id matches the current style; this flag adds the highlight
        // modifier, and the overlay below repeats the same comparison.
        val imageHovered = item.filterModel.id == viewModel.currentStyle.id

        // The click has no ripple indication and is attached to every cell, including the id -1
        // cell.
        val modifier = modifiers.sliderTrackModifier()
            .then(modifiers.optionalModifier(6, imageHovered))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    viewModel.applySelection(item, null)
                }
            )

        Box(modifier = modifier) {
            // An id of -1 marks a cell with no thumbnail, which shows only a label.
            if (item.filterModel.id != -1) {
                buttons.GifImage(item.filterModel.thumbnail, LocalContext.current)

                if (item.filterModel.id == viewModel.currentStyle.id) {
                    // The selected cell shows the selection overlay while apply is disabled and
                    // the active overlay once it is enabled.
                    if (!viewModel.applyEnabledStatus.value) {
                        filterChips.showSelectionOverlay()
                    } else {
                        filterChips.showActiveOverlay()
                    }
                }

                filterChips.showStatusIcon(visible = isSaved.value)

                // The progress widget is centred in the cell and drawn last, so it sits above the
                // thumbnail and the overlays.
                filterChips
                    .showProgress(
                        progress = progress.value,
                        align = Modifier.align(Alignment.Center)
                    )
            } else {
                filterChips.showLabel()
            }
        }

    }
}
