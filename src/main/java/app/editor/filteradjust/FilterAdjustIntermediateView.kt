/*
 * Hosts the editor's filter and adjust tools as composables, showing a filter panel, an adjustment
 * panel or an intermediate timeline strip depending on the view model's observed featureViewType.
 * Content picks the starting view type, makes sure a matching filter or adjust item exists,
 * renders the chosen panel and starts the flow subscriptions. Each panel reports Done, Cancel and
 * value changes back to the view model and publishes the selected item and latest list through the
 * view model's companion functions. TimelineSubscribedEvents links editor media flows to
 * selection, commit and refresh calls on the view model, and cancels those collectors when it
 * leaves the composition.
 */
package app.editor.filteradjust

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import app.state.observeAsState
import androidx.compose.foundation.layout.Box
import app.editor.timeline.label2
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.adjustment.AdjustmentPanel
import app.device.AnalyticsLogger
import app.editor.filter.FilterView
import app.editor.model.FileConfigModel
import app.editor.model.TimeData
import app.editor.toolmenu.ButtonConstants
import app.editor.viewmodel.EditorController
import app.editor.flows.EditorFlags
import app.editor.flows.MediaFlows
import app.storage.MediaUtils
import app.timeline.TimelineItem
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.AppSettings.strings as colorPalette
import app.AppSettings.emptyState
import app.AppSettings.scaleDimension
import com.draranor.editor.data.enums.EditorFeatureType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.ScopeType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The suppliers and listener are passed to the view model, which owns all editing state; this
 * class only reads observed state and calls back into it.
 */
class FilterAdjustIntermediateView(
    private val getTimeData: () -> TimeData,
    getFilterAdjustList : () -> ArrayList<TimelineItem>,
    getFileConfigList : () -> ArrayList<FileConfigModel>,
    getCurrentPlayingTime : () -> Long,
    listener: EditorController
) {

    /**
     * Builds the leading icon shown in the timeline row.
     */
    private val filterListSupplier = ComponentFactory2()
    /**
     * Renders the timeline placeholder, icon button, feature list and dismiss button.
     */
    private val timelineComponent = EditorComponents()

    val viewModel = FilterAdjustIntermediateViewModel(getTimeData, getFilterAdjustList, getCurrentPlayingTime, listener)

    @Composable
    fun ShowFeatureContent() {
        // Observing the view type means that a change in the view model recomposes this function
        // and swaps the panel. Local and global variants share one panel, and any other value,
        // null included, falls through to the intermediate view.
        val featureView = viewModel.featureViewType.observeAsState().value
        when (featureView) {
            EditorFeatureViewType.FILTER, EditorFeatureViewType.LOCAL_FILTER -> {
                FilterFeature()
            }
            EditorFeatureViewType.ADJUST, EditorFeatureViewType.LOCAL_ADJUST -> {
                AdjustFeature()
            }
            else -> {
                IntermediateFeature()
            }
        }
    }

    @Composable
    fun Timeline() {
        // Observed so that the feature list is re-enabled or disabled as soon as the selection
        // changes.
        val selItem = viewModel.selectedItem.observeAsState()

        Column(
            modifier = Modifier.fillMaxWidth(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            timelineComponent.Placeholder()

            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .background(colorPalette.toolbarBackground, RectangleShape)
                    .padding(horizontal = scaleDimension(8f)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(modifier = Modifier.size(scaleDimension(8f)))
                val icon = filterListSupplier.createLargeIcon(ButtonConstants.LEADING_ICON, true)
                // The leading icon leaves the tool by moving the editor to the seeking state for
                // the combined filter-adjust feature.
                timelineComponent.IconButton(
                    icon, onClick = {  viewModel.transitionFeature(EditorFeatureViewType.SEEKING_STATE, EditorFeatureType.FILTER_ADJUST) }
                )
                // Feature buttons are enabled only when the selected item's label2 differs from
                // emptyState.uuid, that is, when a real item is selected.
                timelineComponent.FeatureList(viewModel.primaryButtons, viewModel.secondaryButtons, selItem.value.label2 != emptyState.uuid, onClickFeature = { viewModel.onButtonClick(it) })
            }
        }

    }

    @Composable
    fun Content(editorFeatureView: EditorFeatureViewType) {
        // True if any item in the view model's list has either global scope type.
        val hasGlobalItem = viewModel.filterAdjustList.any {
            it.scopeModel.scopeType == ScopeType.GLOBAL_MULTIPLE || it.scopeModel.scopeType == ScopeType.GLOBAL_SINGULAR
        }
        // With a global-scope item present, stay on the intermediate view unless the listener allows editing it
        if (hasGlobalItem && !viewModel.listener.isReady()) {
            viewModel.setFeatureViewType(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST)
        } else {
            // Every requested type other than FILTER and LOCAL_FILTER, including ADJUST and the
            // intermediate type, ensures an adjust item. For example, Content(LOCAL_ADJUST) with
            // no global item calls ensureAdjustItem(false), sets LOCAL_ADJUST and shows
            // AdjustFeature.
            if (editorFeatureView != EditorFeatureViewType.FILTER
                && editorFeatureView != EditorFeatureViewType.LOCAL_FILTER) {
                viewModel.ensureAdjustItem(false)
            } else {
                viewModel.ensureFilterItem(false)
            }
            viewModel.setFeatureViewType(editorFeatureView)
        }

        // The panel is drawn from the view type just set, and the flow subscriptions start
        // alongside it.
        ShowFeatureContent()
        TimelineSubscribedEvents()

        // Dismissing the tool drops unsaved edits by reloading data from the view model.
        timelineComponent.DismissButton {
            viewModel.reloadData()
        }
    }


    @Composable
    fun AdjustFeature() {
        val adjustHolder = viewModel.adjustHolder.observeAsState()
        // The impression event is logged once each time this panel enters the composition.
        LaunchedEffect(Unit) { AnalyticsLogger.logEvent2(
            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            FeaturesFieldValuesFB.FEATURE_ADJUST.featureTitle,
            false
        ) }

        // These calls sit in the composable body, so they run on every recomposition and not only
        // once. They also clear the published selection and list each time.
        viewModel.listener.showFeature(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST)
        viewModel.listener.setWatermarkPosition(MediaUtils.sizeFactors)
        viewModel.getTimeData()
        FilterAdjustIntermediateViewModel.publishSelectedItem(emptyState.uuid)
        FilterAdjustIntermediateViewModel.publishLatestList(arrayListOf())
        // Done returns to the intermediate view for ADJUST, and Cancel reloads data. Each
        // adjustment change republishes an empty selection together with the view model's current
        // list so that observers redraw.
        AdjustmentPanel(
            selectedAdjustment = adjustHolder.value,
            onTappedDone = {
                viewModel.transitionFeature(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST, EditorFeatureType.ADJUST, true)
            },
            onAdjustmentChange = {
                FilterAdjustIntermediateViewModel.publishSelectedItem(emptyState.uuid)
                FilterAdjustIntermediateViewModel.publishLatestList(viewModel.filterAdjustList)
            },
            onTappedCancel = {
                viewModel.reloadData()
            }
        ).renderContent()
    }

    @Composable
    fun FilterFeature() {
        val filterHolder = viewModel.filterHolder.observeAsState()
        LaunchedEffect(Unit) { AnalyticsLogger.logEvent2(
            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            FeaturesFieldValuesFB.FEATURE_FILTER.featureTitle,
            false
        ) }

        viewModel.listener.showFeature(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST)
        viewModel.listener.setWatermarkPosition(MediaUtils.sizeFactors)
        viewModel.getTimeData()
        FilterAdjustIntermediateViewModel.publishSelectedItem(emptyState.uuid)
        FilterAdjustIntermediateViewModel.publishLatestList(arrayListOf())

            // Unlike the adjustment panel, a filter change republishes only the list and leaves
            // the published selection alone. Done returns to the intermediate view for FILTER.
            FilterView(
                selectedFilter = filterHolder.value,
                onTappedDone = {
                    viewModel.transitionFeature(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST, EditorFeatureType.FILTER, true)
                },
                onFilterChange = {
                    FilterAdjustIntermediateViewModel.publishLatestList(viewModel.filterAdjustList)
                },
                isInvalidApply = {
                    // past the end of the video the filter would fall inside a transition
                    viewModel.getTimeData().let { it.currentPlayingTime > it.totalVideoDuration }
                        .also { if (it) InvalidApplyToastCoroutine(viewModel).show() }
                },
                onTappedCancel = {
                    viewModel.reloadData()
                }
            ).showSnackbarHost()

    }

    @Composable
    fun IntermediateFeature() {
        // The intermediate strip also tells the listener which view is active and repositions the
        // watermark on each recomposition.
        viewModel.listener.showFeature(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST)
        viewModel.listener.setWatermarkPosition(MediaUtils.sizeFactors)

        LaunchedEffect(Unit) { AnalyticsLogger.logEvent2(
            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            FeaturesFieldValuesFB.FEATURE_INTERMEDIATE_FILTER_ADJUST.featureTitle,
            false
        ) }

        Box {
            Timeline()
        }
    }

    @Composable
    fun TimelineSubscribedEvents() {

        // A new scope is built on every composition, but the effect below runs only once per entry
        // into the composition, so its jobs stay on the scope from that first run.
        val scope = CoroutineScope(Dispatchers.Main)

        // Starts six collectors, one per flow, and collects their jobs so that onDispose can
        // cancel all of them together.
        DisposableEffect(key1 = Unit, effect = {
            val jobs = mutableListOf<Job>()
            jobs.add(
                scope.launch {
                    MediaFlows.layerFlow.collectLatest {
                        // collectLatest cancels the block that is still running when a new value
                        // arrives. This check stops a cancelled block before it changes the
                        // selection.
                        currentCoroutineContext().ensureActive()
                        viewModel.selectItem(it)
                    }
                }
            )
            jobs.add(
                scope.launch {
                    MediaFlows.trimFlow.collectLatest {
                        currentCoroutineContext().ensureActive()
                        // A trim commits the list before refreshing. A speed change below only
                        // commits, and a volume change only refreshes.
                        viewModel.commitList()
                        viewModel.refresh()
                    }
                }
            )
            jobs.add(
                scope.launch {
                    MediaFlows.speedFlow.collectLatest {
                        viewModel.commitList()
                    }
                }
            )

            jobs.add(
                scope.launch {
                    MediaFlows.volumeFlow.collectLatest {
                        viewModel.refresh()
                    }
                }
            )

            jobs.add(
                scope.launch {
                    MediaFlows.exportFlow.collectLatest {
                        currentCoroutineContext().ensureActive()
                        // Reload the list and keep the selection if the selected item is still in it
                        val list = viewModel.getFilterAdjustList()
                        val selected = list.firstOrNull { item -> item.label2 == viewModel.selectedItem.value.label2 }
                        viewModel.filterAdjustList = list
                        FilterAdjustIntermediateViewModel.publishLatestList(list)
                        // If the old selection is gone from the new list, it resets to emptyState
                        // and publishes that uuid. Otherwise the matching item is re-selected and
                        // its label2 is published.
                        if (selected == null) {
                            val empty = emptyState
                            viewModel.selectItem(empty)
                            FilterAdjustIntermediateViewModel.publishSelectedItem(empty.uuid)
                        } else {
                            viewModel.selectItem(selected)
                            FilterAdjustIntermediateViewModel.publishSelectedItem(selected.label2)
                        }
                    }
                }
            )
            jobs.add(
                scope.launch {
                    EditorFlags.editorFlow.collectLatest {
                        currentCoroutineContext().ensureActive()
                        // On any editor flag emission, both a filter item and an adjust item are
                        // ensured, in that order.
                        viewModel.ensureFilterItem(false)
                        viewModel.ensureAdjustItem(false)
                    }
                }
            )

            return@DisposableEffect onDispose {
                // Cancelling every job stops all six collectors when this composable leaves the
                // composition.
                jobs.forEach {
                    it.cancel(null)
                }
            }
        }

        )
    }

}
