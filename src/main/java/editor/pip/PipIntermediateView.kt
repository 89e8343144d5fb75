/*
 * Builds a Compose editing panel for picture-in-picture overlays: a header above a row that shows
 * one of two option sets, depending on the view model's selection flag. Icon and feature-list
 * clicks go to PipIntermediateViewModel, which is built from the given model provider and
 * EditorController. Content composes the layout, a dismiss button and an effect that subscribes to
 * several MediaFlows streams while the panel is composed. Each stream event pushes timelineModels
 * to the listener, reloads the view model, or re-resolves the selected item against a freshly
 * fetched list. Body hosts Content inside a TimelineStore container at index 0.
 */
package editor.pip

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
import androidx.compose.runtime.DisposableEffectResult
import app.state.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.AppSettings
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.OptionListType
import com.draranor.editor.data.interfaces.FeatureTimelineModel
import app.editor.viewmodel.EditorController
import app.editor.flows.MediaFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.EditorWidgets
import app.editor.model.FileConfigModel
import store.TimelineStore
import app.editor.toolmenu.ButtonConstants

/**
 * Both constructor arguments are passed straight to the view model; the view itself keeps only UI
 * helpers.
 */
class PipIntermediateView(
    getPipFileConfigModel: () -> ArrayList<FileConfigModel>,
    editorViewListener: EditorController
) {

    val pipStore = ComponentFactory2()

    val timelineStore = TimelineStore()

    val optionsPanel = EditorComponents()

    /**
     * Holds the selection state and the timelineModels list shared by the layout callbacks and the
     * flow collectors below.
     */
    val viewModel = PipIntermediateViewModel(
        getPipFileConfigModel,
        editorViewListener
    )

    @Composable
    fun Content() {
        PipLayout()
        BackHandler()
        CollectEffects()
    }

    @Composable
    fun PipLayout() {
        // Recomposes the row whenever hasSelection changes; true shows the text/sticker options,
        // false the intermediate ones.
        val visibility by viewModel.hasSelection.observeAsState()

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            EditorWidgets().Header()
            Spacer(Modifier.size(AppSettings.scaleDimension(8f)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppSettings.strings.panelBackground)
                    .padding(horizontal = AppSettings.scaleDimension(8f)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (visibility) {
                    TextOrStickerOptions()
                } else {
                    IntermediateOptions()
                }
            }
        }
    }

    @Composable
    fun IntermediateOptions() {
        optionsPanel.IconButton(
            iconAttributeModel = pipStore.createLargeIcon(ButtonConstants.PIP_INTERMEDIATE, false)
        ) {
            // The large intermediate icon adds a new overlay through the view model.
            viewModel.addOverlay()
        }
        // Both when subjects are the constant INTERMEDIATE, so the leading list is always
        // defaultOptions and the main list recentOptions.
        optionsPanel.FeatureList(
            leadingList = when (OptionListType.INTERMEDIATE) {
                OptionListType.INTERMEDIATE -> PipIntermediateViewModel.defaultOptions
                else -> ArrayList()
            },
            list = when (OptionListType.INTERMEDIATE) {
                OptionListType.INTERMEDIATE -> PipIntermediateViewModel.recentOptions
                else -> ArrayList()
            },
            enabled = true,
            arrangement = Arrangement.SpaceEvenly,
            onClickFeature = { item ->
                viewModel.onOptionSelected(item)
            }
        )
    }

    @Composable
    fun TextOrStickerOptions() {
        val selectedFeature by viewModel.selectedType.observeAsState()
        // Anything other than Text, including a null selection, maps to STICKER.
        val optionsListType = if (selectedFeature == FeatureTimelineType.Text)
            OptionListType.TEXT else OptionListType.STICKER

        optionsPanel.IconButton(
            iconAttributeModel = pipStore.createLargeIcon(ButtonConstants.PIP_TEXT_STICKER, false)
        ) {
            // Clears the selection first and then disables the options, so the row switches back
            // to IntermediateOptions on the next recomposition.
            viewModel.selectEmptyState()
            viewModel.disableAllOptions()
        }
        // optionsListType is only TEXT or STICKER here, so both when expressions fall to else and
        // pass empty lists.
        optionsPanel.FeatureList(
            leadingList = when (optionsListType) {
                OptionListType.INTERMEDIATE -> PipIntermediateViewModel.defaultOptions
                else -> ArrayList()
            },
            list = when (optionsListType) {
                OptionListType.INTERMEDIATE -> PipIntermediateViewModel.recentOptions
                else -> ArrayList()
            },
            enabled = true,
            arrangement = Arrangement.SpaceEvenly,
            onClickFeature = { item ->
                viewModel.onOptionSelected(item)
            }
        )
    }

    @Composable
    fun Body() {
        timelineStore.Container(index = 0) {
            Content()
        }
    }

    @Composable
    fun BackHandler() {
        // Dismissing resets the selection to the empty state rather than closing anything
        // directly.
        optionsPanel.DismissButton { viewModel.selectEmptyState() }
    }

    @Composable
    fun CollectEffects() {
        // Collectors run on the main dispatcher, where the view model and listener are touched.
        val coroutineScope = CoroutineScope(Dispatchers.Main)

        // Keyed on Unit, so the subscriptions start once when this enters composition and end
        // through the returned disposable when it leaves.
        DisposableEffect(key1 = Unit) {
            val jobs = listOf(
                coroutineScope.launch {
                    // collectLatest cancels an unfinished block when a newer layer arrives, and
                    // ensureActive stops a block that was already cancelled.
                    MediaFlows.layerFlow.collectLatest { selectedItem ->
                        currentCoroutineContext().ensureActive()
                        viewModel.selectItem(item = selectedItem)
                        // Move the selected model to the end of the list so it is drawn on top
                        val tempTimelineItem =
                            viewModel.timelineModels.find { it.getLabel2() == viewModel.selectedKey }
                        // A missing match leaves the list unchanged; with [A, B, C] and A
                        // selected, remove then add yields [B, C, A].
                        tempTimelineItem?.let {
                            viewModel.timelineModels.remove(it)
                            viewModel.timelineModels.add(it)
                        }
                        viewModel.listener.setElements(viewModel.timelineModels)
                    }
                },
                coroutineScope.launch {
                    // After a trim, the listener gets the current list before the view model
                    // reloads.
                    MediaFlows.trimFlow.collectLatest { _ ->
                        currentCoroutineContext().ensureActive()
                        with(viewModel) {
                            listener.setElements(timelineModels)
                            reload()
                        }
                    }
                },
                coroutineScope.launch {
                    // A speed change only republishes the list, with no reload.
                    MediaFlows.speedFlow.collectLatest { _ ->
                        viewModel.listener.setElements(viewModel.timelineModels)
                    }
                },
                coroutineScope.launch {
                    // A volume change only reloads, without pushing the list to the listener.
                    MediaFlows.volumeFlow.collectLatest { _ ->
                        viewModel.reload()
                    }
                },
                coroutineScope.launch {
                    MediaFlows.exportFlow.collectLatest { _ ->
                        currentCoroutineContext().ensureActive()
                        with(viewModel) {
                            // The fresh list is searched with the old selectedKey before
                            // timelineModels is replaced, so the selection can be carried over by
                            // key.
                            val tempList = modelProvider()
                            val tempItem = tempList.find { it.getLabel2() == selectedKey }
                            timelineModels = tempList
                            PipIntermediateViewModel.publishLatestList(tempList as ArrayList<FeatureTimelineModel>)
                            // If the selected item no longer exists in the new list, selection
                            // falls back to AppSettings.emptyState and its uuid is published
                            // instead of a label.
                            if (tempItem == null) {
                                AppSettings.emptyState.let {
                                    selectItem(it)
                                    PipIntermediateViewModel.publishSelectedItem(it.uuid)
                                }
                            } else {
                                // Otherwise the new instance with the same key is reselected, so
                                // the selection refers to the object now held in timelineModels.
                                selectItem(tempItem)
                                PipIntermediateViewModel.publishSelectedItem(tempItem.getLabel2())
                            }
                        }
                    }
                }
            )
            // Returning this object lets Compose cancel every subscription job on disposal.
            CancelJobsDisposable(jobs)
        }
    }

    // Cancels the subscription jobs when the effect leaves the composition
    private class CancelJobsDisposable(private val jobs: List<Job>) :
        DisposableEffectResult {
        /**
         * Cancellation is cooperative; each collector stops at its next suspension point or
         * ensureActive check.
         */
        override fun dispose() {
            jobs.forEach { it.cancel() }
        }
    }
}
