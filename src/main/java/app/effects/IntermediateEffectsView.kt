/*
 * Composable UI for an intermediate effects panel, backed by an IntermediateEffectsViewModel built
 * from the constructor arguments. renderFeature is the entry point: when the selected type
 * changes, it may publish the timeline list and then stores the type. renderContent switches on
 * that stored type to show the primary effect list, the edit options for a selected effect, or a
 * VideoEffectsView. A header action applies the effects. While composed, subscribeEvents collects
 * the shared MediaFlows streams, passes layer, trim, speed, volume and export events to the view
 * model and controller, and cancels those collectors when it leaves composition.
 */
package app.effects

import app.AppSettings
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import adjustment.EffectDraftModel
import app.model.ButtonItem
import app.timeline.TimelineItem
import app.editor.viewmodel.EditorController
import app.editor.flows.MediaFlows
import app.editor.toolmenu.ButtonConstants
import androidx.compose.foundation.layout.Box
import app.timeline.effects.VideoEffectsView
import com.draranor.editor.data.enums.EditorFeatureViewType
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import app.state.observeAsState as collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

class IntermediateEffectsView(
    listener: EditorController,
    currentEffectList: () -> ArrayList<TimelineItem>,
    onDismiss: () -> Unit
) {

    val listView = EditorComponents()
    val iconHost = ComponentFactory2()

    /**
     * Every render method reads its state from this view model, and the controller, list supplier
     * and dismiss callback are handed to it as given.
     */
    val viewModel = IntermediateEffectsViewModel(
        listener, currentEffectList, onDismiss
    )

    @Composable
    fun loadView() {
        // The back icon appears in both the list layout and the edit layout, and in either one it
        // calls the view model's dismiss handler.
        listView.IconButton(iconHost.createLargeIcon(ButtonConstants.back, true)) {
            viewModel.onDismiss()
        }
    }

    @Composable
    fun renderContent() {
        // PHOTO_EFFECTS, BODY_EFFECTS and any unlisted type render nothing in this panel.
        when (viewModel.viewTypeState.collectAsState().value) {

            EditorFeatureViewType.INTERMEDIATE_EFFECTS -> {
                // When an effect is selected, the secondary edit options replace the primary list,
                // and their clicks go to the same onButtonItemClicked handler as primary clicks.
                if (viewModel.hasSelectedEffect.value) {
                    Box {
                        renderEditScreen { viewModel.onButtonItemClicked(it) }
                    }
                } else {
                    Box {
                        renderLayout()
                    }
                }
            }

            EditorFeatureViewType.VIDEO_EFFECTS -> renderVideoEffects()
            EditorFeatureViewType.PHOTO_EFFECTS -> Unit
            EditorFeatureViewType.BODY_EFFECTS -> Unit
            else -> {}
        }
    }

    @Composable
    fun renderEffectList() {
        // A fresh ArrayList copy of primaryButtons is passed, so FeatureList never gets the view
        // model's own list instance.
        listView.FeatureList(
            leadingList = ArrayList(viewModel.primaryButtons),
            arrangement = Arrangement.SpaceEvenly,
            onClickFeature = { item ->
                viewModel.onButtonItemClicked(item)
            }
        )
    }

    @Composable
    fun renderFeature(selectedType: EditorFeatureViewType) {

        // Keyed on selectedType, so this runs again only when the type changes. For
        // INTERMEDIATE_EFFECTS the timeline list is published before the type is set.
        LaunchedEffect(selectedType) {
            if (selectedType == EditorFeatureViewType.INTERMEDIATE_EFFECTS) {
                viewModel.publishEffectsTimelineList()
            }
            viewModel.setFeatureViewType(selectedType)
        }

        // On each call, content, header and subscriptions are composed in that order.
        // subscribeEvents still launches its collectors only once per stay in composition, because
        // its effect is keyed on Unit.
        renderContent()
        renderHeader()
        subscribeEvents()
    }

    @Composable
    fun renderLayout() {
        Column(Modifier.fillMaxSize()) {
            listView.Divider()
            Row(
                Modifier.fillMaxSize()
                    .background(AppSettings.strings.surfaceColor, RectangleShape)
                    .padding(horizontal = AppSettings.scaleDimension(8f)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                loadView()
                renderEffectList()
            }
        }
    }

    @Composable
    fun renderEditScreen(onSelectedItemEditFeatureOptionClicked: (ButtonItem) -> Unit) {
        // The delegate always reads the most recent callback passed to this call, so a new lambda
        // from the caller is used without rebuilding the layout code.
        val onOptionClicked by rememberUpdatedState(onSelectedItemEditFeatureOptionClicked)
        Column(Modifier.fillMaxSize()) {
            listView.Divider()
            Row(
                Modifier.fillMaxSize()
                    .background(AppSettings.strings.surfaceColor, RectangleShape)
                    .padding(horizontal = AppSettings.scaleDimension(8f)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                loadView()
                renderFeatureEditOptions(onOptionClicked)
            }
        }
    }

    @Composable
    fun renderVideoEffects() {
        // This cast requires timelineEffects to be an ArrayList at runtime; any other list type
        // makes it throw ClassCastException.
        val timelineEffects = viewModel.timelineEffects as ArrayList<EffectDraftModel>
        // If no effect's uuid matches selectedEffectUuid, for example when nothing is selected,
        // AppSettings.emptyState is passed as the selection instead.
        val selectedItem = viewModel.timelineEffects
            .find { viewModel.selectedEffectUuid == it.uuid }
            ?: AppSettings.emptyState
        // Selection changes inside VideoEffectsView go back through
        // updateTimelineSelectedEffectDraftModel, and its second callback republishes the timeline
        // list.
        VideoEffectsView(
            timelineEffects,
            viewModel.listener, selectedItem,
            { viewModel.updateTimelineSelectedEffectDraftModel(it) },
            { viewModel.publishEffectsTimelineList() }
        ).renderWithTopBar()
    }

    @Composable
    fun renderHeader() {
        // The header action applies the current effects through the view model.
        listView.ActionButton {
            viewModel.applyEffects()
        }
    }

    @Composable
    fun renderFeatureEditOptions(onSelectedItemEditFeatureOptionClicked: (ButtonItem) -> Unit) {
        val onOptionClicked by rememberUpdatedState(onSelectedItemEditFeatureOptionClicked)
        listView.FeatureList(
            leadingList = ArrayList(viewModel.secondaryButtons),
            arrangement = Arrangement.SpaceEvenly,
            onClickFeature = { onOptionClicked(it) }
        )
    }

    @Composable
    fun subscribeEvents() {
        val scope = rememberCoroutineScope()
        // The collectors run in the remembered composition scope. They start once when this enters
        // composition, and dispose cancels each job explicitly.
        DisposableEffect(Unit) {
            val jobs = listOf(
                scope.launch {
                    // collectLatest cancels the handler for an older emission when a new one
                    // arrives, and ensureActive exits early if that has already happened.
                    MediaFlows.layerFlow.collectLatest { selectedItem ->
                        currentCoroutineContext().ensureActive()
                        // Only a changed selection is handled, so a repeat emission of the
                        // selected uuid does nothing. The inner branches pass the same value,
                        // because in the else branch selectedItem.uuid equals emptyState.uuid.
                        if (viewModel.selectedEffectUuid != selectedItem.uuid) {
                            if (selectedItem.uuid != AppSettings.emptyState.uuid) {
                                viewModel.updateTimelineSelectedEffectDraftModel(selectedItem.uuid)
                            } else {
                                viewModel.updateTimelineSelectedEffectDraftModel(AppSettings.emptyState.uuid)
                            }
                        }
                    }
                },
                scope.launch {
                    MediaFlows.trimFlow.collectLatest {
                        currentCoroutineContext().ensureActive()
                        // A trim event rebuilds the audio tracks from the timeline effects and
                        // then refreshes the UI. Speed events only rebuild the tracks, and volume
                        // events only refresh.
                        viewModel.listener.setAudioTracks(viewModel.timelineEffects)
                        viewModel.listener.refreshUi()
                    }
                },
                scope.launch {
                    MediaFlows.speedFlow.collectLatest {
                        viewModel.listener.setAudioTracks(viewModel.timelineEffects)
                    }
                },
                scope.launch {
                    MediaFlows.volumeFlow.collectLatest {
                        viewModel.listener.refreshUi()
                    }
                },
                scope.launch {
                    MediaFlows.exportFlow.collectLatest {
                        currentCoroutineContext().ensureActive()
                        // Each export event makes the view model refresh its selected effect.
                        viewModel.refreshSelectedEffect()
                    }
                }
            )

            object : DisposableEffectResult {
                override fun dispose() {
                    jobs.forEach { it.cancel() }
                }
            }
        }
    }
}
