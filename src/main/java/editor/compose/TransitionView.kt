/*
 * Builds the Compose panel for choosing a video transition, setting its duration and applying it,
 * using a TransitionViewModel for state and an EditorController for player and project calls.
 * Drawing starts at bottomSheet, which shows a header of category tabs. Below the header, by the
 * view model's loading state, it shows a spinner, a retry button or the main content. The main
 * content is a four-column grid of transition thumbnails, an apply-all and save row, and a
 * duration slider. Tapping a thumbnail or the header's start icon replays the transition through
 * resetScroll, which keeps one playback job in the view model's currentJob.
 */
package editor.compose

import android.content.res.Resources
import app.AppSettings
import app.editor.model.SliderModel
import app.editor.viewmodel.EditorController
import app.timeline.process.TransitionProcessModel
import app.editor.toolmenu.ButtonConstants as EditorIcons
import app.editor.filteradjust.TransitionFeatureAction
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import app.ui.widget.StatusWidgets
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.state.observeAsState as collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.SpacerType
import com.draranor.editor.data.enums.transition.TransitionList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class TransitionView(
    fileUUID: String,
    maxDurationMs: Long,
    halfDuration: Long,
    selectedTransition: TransitionProcessModel,
    listener: EditorController
) {
    /**
     * This is the same controller the view model receives; the composables use this reference for
     * the project context and for text updates.
     */
    val editorListener = listener
    val transitionRepository = ComponentFactory2()
    val layoutSizes = ModifierFactory()
    val transitionTabRow = EditorComponents()
    /**
     * Used only to draw the full progress marker over the selected thumbnail.
     */
    val lazyListState = StatusWidgets()
    val viewModel = TransitionViewModel(
        fileUUID,
        halfDuration,
        maxDurationMs,
        selectedTransition,
        listener
    )

    /**
     * Runs after the property initializers above, which run in declaration order, so viewModel and
     * its thumbnailSize already exist when the controller is disabled and the watermark is placed.
     */
    init {
        listener.setEnabled(false)
        listener.setWatermarkPosition(viewModel.thumbnailSize)
    }

    // ── Content ───────────────────────────────────────────────────────────────

    @Composable
    fun content() {
        // Stacks the grid, the action row and the slider top to bottom, with the same scaled
        // minimum height as the stateContent box around it.
        Column(modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = AppSettings.scaleDimension(158f))) {
            Column(
                modifier = layoutSizes.sliderSpacerModifier(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                categoryList()
            }
            categoryRow()
            sliderSection()
        }
    }

    // ── List Section ──────────────────────────────────────────────────────────

    @Composable
    fun listSection() {
        // Fixed-width header above the state-dependent body, with no gap between them.
        Column(
            modifier = layoutSizes.threeSixtySliderModifier(AppSettings.scaleDimension(282f)),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            titles()
            stateContent()
        }
    }

    // ── Action Row ────────────────────────────────────────────────────────────

    @Composable
    fun categoryRow() {
        // Observing the selected type here recomposes the row when the selection changes, which
        // recolours the apply-all label.
        val selectedType by viewModel.selectedTransitionType.collectAsState()
        val iconModifier = Modifier
            .height(AppSettings.scaleDimension(40f))
            .fillMaxWidth()
        Row(
            modifier = iconModifier,
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(8f), Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val strings = AppSettings.languageStrings
            val text = strings.applyAll
            // Dimmed while no transition is selected
            val textColor = if (selectedType == TransitionList.None.transitionType) AppSettings.strings.secondary else AppSettings.strings.primary
            // The click is not guarded by selection: applyToAll runs even while the label is
            // dimmed.
            transitionTabRow.ItemWithAction(
                transitionRepository.iconLabel(EditorIcons.actionStartIcon, text, textColor),
                { viewModel.applyToAll() }
            )
            Spacer(modifier = Modifier.width(AppSettings.scaleDimension(40f)))
            // Saving builds a TransitionFeatureAction with this view and 1 and invokes it at once;
            // the header's end icon triggers the same action.
            transitionTabRow.ItemWithAction(
                transitionRepository.iconLabel(EditorIcons.actionEndIcon, strings.save_sam, AppSettings.strings.primary),
                { TransitionFeatureAction(this@TransitionView, 1)() }
            )
        }
    }

    @Composable
    fun transitionItem(item: TransitionProcessModel) {
        // Each item observes the selected type itself, so only the matching item gets the
        // highlight modifier and the progress marker.
        val selectionState by viewModel.selectedTransitionType.collectAsState()
        val padding = layoutSizes.sliderDividerModifier()
            .then(layoutSizes.optionalModifier(6, item.transitionType == selectionState))
        // indication = null removes the press ripple; a click first stores the type in the view
        // model, then resetScroll applies and replays the model the view model reports as current.
        Box(
            modifier = padding.clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = { viewModel.selectTransition(item.transitionType); resetScroll() }
            ),
            contentAlignment = Alignment.Center
        ) {
            // The GIF thumbnail loads with the project's context, taken from the controller.
            val activity = editorListener.getProjectInfo().getContext()
            transitionTabRow.GifImage(item.thumbnailUrl, activity)
            if (item.transitionType == selectionState) {
                lazyListState.showProgress(1f, Modifier)
            }
        }
    }

    @Composable
    fun stateContent() {
        val loadingState by viewModel.loadingState.collectAsState()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = AppSettings.scaleDimension(158f)),
            contentAlignment = Alignment.Center
        ) {
            // unknown and any other state draw nothing, which leaves an empty box at the minimum
            // height.
            when (loadingState) {
                LoadingState.loading -> {
                    transitionTabRow.LoadingIcon()
                }
                LoadingState.success -> {
                    content()
                }
                LoadingState.unknown -> {
                }
                LoadingState.failed -> {
                    errorView()
                }
                else -> {
                }
            }
        }
    }

    @Composable
    fun bottomSheet() {
        listSection()
    }

    @Composable
    fun errorView() {
        // The retry button calls loadTransitions; stateContent then redraws from whatever loading
        // state results.
        transitionTabRow.ActionButton { viewModel.loadTransitions() }
    }

    // Applies the selected transition and seeks the player to half its duration before it
    fun resetScroll() {
        val vm = viewModel
        val transition = vm.currentTransitionModel
        editorListener.updateText(vm.fileUUID, transition)
        // Cancelling the previous job first keeps repeated taps from leaving two loops started by
        // this method running.
        vm.currentJob?.let {
            it.cancel()
            vm.currentJob = null
        }
        // Example: a videoDuration of 10,000,000 and a transitionDuration of 2,000,000 seek to
        // 9,000,000.
        vm.listener.seekTo(vm.videoDuration - transition.transitionDuration / 2)
        // The job runs in its own scope on the main dispatcher, so leaving composition does not
        // cancel it; only the cancel above or other code holding currentJob stops it.
        vm.currentJob = CoroutineScope(Dispatchers.Main).launch { playbackLoop(vm) }
    }

    @Composable
    fun titles() {
        Row(
            modifier = layoutSizes.sliderHeaderModifier(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The header's start icon replays the current transition through resetScroll.
            transitionTabRow.IconButton(
                transitionRepository.createLargeIcon(EditorIcons.headerStartIcon, true),
                onClick = { resetScroll() }
            )

            categoryBar()

            transitionTabRow.IconButton(
                transitionRepository.createLargeIcon(EditorIcons.headerEndIcon, true),
                onClick = { TransitionFeatureAction(this@TransitionView, 1)() }
            )
        }
    }

    @Composable
    fun categoryBar() {
        val categories by viewModel.transitionsState.collectAsState()
        val selectedName by viewModel.selectedTransitionPath.collectAsState()
        val listState = rememberLazyListState()
        // Keyed on selectedName, so the scroll reruns each time a tab is chosen, but not when only
        // the category list changes.
        LaunchedEffect(selectedName) {
            // Scroll so the selected category sits two items from the start
            val catIndex = categories.indexOf(selectedName)
            val itemWidth = if (catIndex > 1) {
                val density = Resources.getSystem().displayMetrics.density
                ceil(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_12).value * density / 2).toInt()
            } else {
                0
            }
            listState.scrollToItem(max(catIndex, 2) - 2, itemWidth)
        }
        LazyRow(
            modifier = Modifier.width(AppSettings.scaleDimension(268f)),
            state = listState,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A tab click loads that category's items and then sets the selected path, which
            // restarts the LaunchedEffect above.
            items(categories) { itemName ->
                transitionTabRow.TextItem(
                    transitionRepository.tabText(itemName, itemName == selectedName),
                    onClick = {
                        viewModel.loadTransitionItems(itemName)
                        viewModel.selectedTransitionPath.value = itemName
                    }
                )
            }
        }
    }

    // ── Slider ────────────────────────────────────────────────────────────────

    @Composable
    fun sliderSection() {
        val segmentStart = viewModel.halfDuration
        val maxVal = viewModel.maxDurationMs
        val currentDuration by viewModel.selectedTransitionName.collectAsState()
        val transitionState by viewModel.selectedTransitionType.collectAsState()
        Row(
            modifier = Modifier
                .height(AppSettings.scaleDimension(40f))
                .fillMaxWidth()
                .padding(start = AppSettings.scaleDimension(24f), end = AppSettings.scaleDimension(8f))
                .alpha(if (transitionState == TransitionList.None.transitionType) 0.5f else 1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The slider counts in units of maxDurationMs: a currentDuration of 500,000 with a
            // maxDurationMs of 100,000 gives position 5. For Long values the quotient is truncated
            // before toFloat.
            val currentVal = (currentDuration / maxVal).toFloat()
            // At most 50 slider steps; the slider's steps are the values between its ends
            val downLagOffset = (min(50f, (segmentStart / maxVal).toFloat()) - 2f).toInt().coerceAtLeast(0)
            // floor and toInt agree here, because the value is at least 1 whenever the range is
            // usable, so the upper bound stays two above the offset.
            val values = Pair(1f, floor(min(50f, (segmentStart / maxVal).toFloat())))
            val sliderModifier = Modifier
                .fillMaxSize()
                .padding(horizontal = AppSettings.scaleDimension(16f))
            val sliderModel = SliderModel(
                values,
                currentVal,
                1f,
                downLagOffset,
                sliderModifier
            )
            // The same None check also sets the row's alpha to 0.5 above.
            val disabled = transitionState == TransitionList.None.transitionType
            // The view model's seekTo receives each slider value while it changes;
            // onSliderDragStart is the callback wired to the end of a change.
            transitionTabRow.SliderRow(
                leading = { durationLabel(currentDuration) },
                sliderModel = sliderModel,
                onProgressChanged = { viewModel.seekTo(it) },
                onValueChangeFinished = { viewModel.onSliderDragStart() },
                enabled = !disabled
            )
        }
    }

    /** The duration as seconds with one truncated decimal: 2350000 with a step of 100000 reads "2.3s". */
    @Composable
    fun durationLabel(durationMs: Long) {
        // maxDurationMs is one tenth of the label's unit, the same step the slider uses: slider
        // position 23 means 2,300,000 when maxDurationMs is 100,000, and the label reads "2.3s".
        val divisor = viewModel.maxDurationMs * 10L
        val label = "${durationMs / divisor}.${durationMs % divisor / viewModel.maxDurationMs}s"
        transitionTabRow.ItemWithAction(transitionRepository.iconLabel(EditorIcons.durationIcon, label, AppSettings.strings.primary))
    }

    // ── Transition Grid ───────────────────────────────────────────────────────

    @Composable
    fun categoryList() {
        val itemsState by viewModel.itemsState.collectAsState()
        // Four fixed columns with 16 dp gaps in both directions, drawn inside content's column.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each cell renders through transitionItem, which handles its own selection highlight
            // and click.
            items(itemsState) { item ->
                transitionItem(item)
            }
        }
    }
}
