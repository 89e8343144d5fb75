/*
 * Builds the Compose UI for a combined text and sticker editing screen and connects global event
 * flows to a TextStickerIntermediateViewModel. MainContent draws the feature switch and back
 * handler, then starts three observers. Each observer launches coroutines that collect
 * SelectionFlows, StickerFlows or MediaFlows inside a DisposableEffect and cancels them when it is
 * disposed. The observed featureViewType picks a sticker panel, a text editor or an options bar,
 * and isTimelineVisible decides what that bar holds. Gesture flows change the offset, scale or
 * rotation of the selected OverlayItem, and a tap flow hit-tests overlays to pick the selection.
 * The mutating handlers call notifyItemsUpdated, and several then call applyChanges.
 */
package app.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.OptionListType
import com.draranor.editor.data.enums.SelectionOverlayButtons
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import app.device.AnalyticsLogger
import app.editor.sticker.StickerPanel
import app.editor.actions.TextEditorView
import app.AppSettings
import app.editor.flows.MediaFlows
import app.editor.flows.SelectionFlows
import app.editor.flows.StickerFlows
import app.editor.toolmenu.ButtonConstants
import app.model.ButtonItem
import app.timeline.OverlayItem
import app.timeline.TimelineItem
import app.editor.model.TimeData
import adjustment.TextDraftModel
import app.state.observeAsState
import app.ui.master.ComponentFactory2
import app.ui.master.Container
import app.ui.master.EditorComponents
import app.text.render.rotatePoint
import app.editor.viewmodel.EditorController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * View for the intermediate stage of text and sticker editing.
 */
class TextStickerIntermediateView(
    selectedFeature: EditorFeatureViewType,
    val listener: EditorController,
    getTimeData: () -> TimeData,
    getOverlayList: () -> ArrayList<TimelineItem>,
    val widthFactor: () -> Float,
    val getCurrentPlayingTime: () -> Long,
) {
    val factory = ComponentFactory2()
    val container = Container()
    val components = EditorComponents()
    /**
     * The view model receives the time-data and overlay-list suppliers; the view keeps widthFactor
     * and getCurrentPlayingTime for its own gesture handlers.
     */
    val viewModel = TextStickerIntermediateViewModel(
        selectedFeature,
        listener,
        getTimeData,
        getOverlayList
    )

    /**
     * RootContent emits the visible UI; the three Observe calls emit nothing and only register
     * effects keyed on Unit, so their collectors start once when MainContent enters composition
     * and stop when it leaves.
     */
    @Composable
    fun MainContent() {
        RootContent()
        ObserveScope()
        ObserveTimeline()
        ObservePlayerGestures()
    }

    @Composable
    fun BodyLayout() {
        // Observed as state, so a change to isTimelineVisible recomposes the Column and swaps the
        // Row's contents.
        val isTimelineVisible by viewModel.isTimelineVisible.observeAsState()
        val rootLayoutModifier = Modifier.fillMaxWidth(1f)

        Column(modifier = rootLayoutModifier) {
            components.Divider()
            Spacer(modifier = Modifier.height(AppSettings.scaleDimension(8f)))
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .background(AppSettings.strings.panelBackground)
                    .padding(horizontal = AppSettings.scaleDimension(8f)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // True shows the text or sticker option list chosen from timelineType; false shows
                // the intermediate option list.
                if (isTimelineVisible) TimelineOptions() else IntermediateOptions()
            }
        }
    }

    @Composable
    fun FeatureSwitch() {
        val featureViewType by viewModel.featureViewType.observeAsState()
        // This call and the analytics events below run in effects. They run once per feature
        // view shown, not on every recomposition of this function.
        LaunchedEffect(featureViewType) { viewModel.syncFeatureState() }
        // Any featureViewType other than these three renders nothing. Each branch's
        // LaunchedEffect(Unit) belongs to that branch, so it starts again whenever the branch
        // re-enters composition.
        when (featureViewType) {
            EditorFeatureViewType.STICKER -> {
                LaunchedEffect(Unit) { AnalyticsLogger.logEvent(
                    FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                    FirebaseCustomDefinition.IMPRESSION.title,
                    FeaturesFieldValuesFB.FEATURE_STICKER.featureTitle,
                    false
                ) }
                GestureBar()
            }

            EditorFeatureViewType.TEXT -> {
                LaunchedEffect(Unit) { AnalyticsLogger.logEvent(
                    FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                    FirebaseCustomDefinition.IMPRESSION.title,
                    FeaturesFieldValuesFB.FEATURE_TEXT.featureTitle,
                    false
                ) }
                TimelineBar()
            }

            EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER -> {
                LaunchedEffect(Unit) { AnalyticsLogger.logEvent(
                    FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                    FirebaseCustomDefinition.IMPRESSION.title,
                    FeaturesFieldValuesFB.FEATURE_INTERMEDIATE_TEXT_STICKER.featureTitle,
                    false
                ) }
                // BodyLayout is the only content of the intermediate view and is wrapped in the
                // shared Container.
                container.Content(0) {
                    BodyLayout()
                }

            }

            else -> {}
        }
    }

    @Composable
    fun RootContent() {
        FeatureSwitch()
        BackHandler()
    }

    @Composable
    fun ObserveScope() {
        // The DisposableEffect keyed on Unit runs its body only once, so the collector is launched
        // on the scope from the first composition.
        val scope = CoroutineScope(Dispatchers.Main)
        DisposableEffect(Unit) {
            val jobs = listOf(
                scope.launch {
                    // Each emitted flag goes to controlPlayback; collectLatest cancels a
                    // still-suspended handler when a newer value arrives.
                    SelectionFlows.overlayFlow.collectLatest { isPlaying ->
                        currentCoroutineContext().ensureActive()
                        viewModel.controlPlayback(isPlaying)
                    }
                }
            )
            // Besides the collector, the view model's playbackJob is cancelled and set to null, so
            // no playback coroutine keeps running after this view leaves composition.
            onDispose {
                jobs.forEach { it.cancel() }
                viewModel.playbackJob?.let {
                    it.cancel()
                    viewModel.playbackJob = null
                }
            }
        }
    }

    @Composable
    fun ObservePlayerGestures() {
        // Main.immediate lets these coroutines start at once when launched from the main thread,
        // instead of waiting for a later dispatch.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        DisposableEffect(Unit) {
            val jobs = listOf(
                scope.launch {
                    // Drag amounts move the selected overlay, but only while the item check at the
                    // current play time passes. Fractions are truncated: offset (100, 50) with
                    // drag (12.7, -3.2) becomes (112, 47).
                    StickerFlows.rotationFlow.collectLatest { dragAmount ->
                        currentCoroutineContext().ensureActive()
                        if (viewModel.isItemActiveAt(getCurrentPlayingTime())) {
                            val selected =
                                viewModel.overlayItems.firstOrNull { it.uuid == viewModel.selectedItemId }
                            val newOffset = if (selected != null) {
                                // Every item in overlayItems is assumed to be an OverlayItem. Any
                                // other type throws ClassCastException here and in the other
                                // gesture handlers.
                                val overlay = selected as OverlayItem
                                Pair(
                                    overlay.offset.value.first + dragAmount.x.toInt(),
                                    overlay.offset.value.second + dragAmount.y.toInt()
                                )
                            } else {
                                // With no selected item, the lookup below also finds nothing, so
                                // this value is never written.
                                Pair(0, 0)
                            }
                            viewModel.overlayItems.firstOrNull { it.uuid == viewModel.selectedItemId }?.let { item ->
                                (item as OverlayItem).offset.value = newOffset
                            }
                            viewModel.notifyItemsUpdated()
                        }
                    }
                },
                scope.launch {
                    // Scale factors multiply the current scale. A step that would push the scale
                    // above 16 is dropped, not clamped: 10 × 1.5 gives 15, but 12 × 1.5 would give
                    // 18, so the scale stays 12. There is no lower bound.
                    StickerFlows.sliderFlow.collectLatest { scaleFactor ->
                        currentCoroutineContext().ensureActive()
                        if (viewModel.isItemActiveAt(getCurrentPlayingTime())) {
                            viewModel.overlayItems.firstOrNull { it.uuid == viewModel.selectedItemId }?.let { item ->
                                val overlay = item as OverlayItem
                                if (overlay.scale.value * scaleFactor <= 16f) {
                                    overlay.scale.value *= scaleFactor
                                }
                            }
                            viewModel.notifyItemsUpdated()
                        }
                    }
                },
                scope.launch {
                    // Each value is added to the selected overlay's rotation with no wrapping, so
                    // 350 plus 20 gives 370.
                    StickerFlows.opacityFlow.collectLatest { rotationAngle ->
                        currentCoroutineContext().ensureActive()
                        if (viewModel.isItemActiveAt(getCurrentPlayingTime())) {
                            viewModel.overlayItems.firstOrNull { it.uuid == viewModel.selectedItemId }?.let { item ->
                                (item as OverlayItem).rotation.value += rotationAngle
                            }
                            viewModel.notifyItemsUpdated()
                        }
                    }
                },
                scope.launch {
                    // Each emitted position is treated as a tap. Items are reloaded first so the
                    // hit test runs on the current list and the current play time.
                    StickerFlows.scaleFlow.collectLatest { position ->
                        currentCoroutineContext().ensureActive()
                        viewModel.reloadItems()
                        val currentTime = getCurrentPlayingTime()
                        val factor = widthFactor()
                        // Topmost visible overlay whose rotated bounds contain the touch point
                        val hitId: String = run {
                            // The loop runs from the last index down, so when overlays overlap the
                            // later entry in the list wins.
                            for (index in viewModel.overlayItems.size - 1 downTo 0) {
                                val candidate = viewModel.overlayItems[index]
                                // Only overlays whose start and end times include the current
                                // time, both ends inclusive, can be hit.
                                if (candidate.startTime <= currentTime && candidate.endTime >= currentTime) {
                                    val overlay = candidate as OverlayItem
                                    // Offsets are stored unscaled and converted by widthFactor.
                                    // Example: offset (200, 100), size (80, 40), factor 1.5 and
                                    // scale 2 give center (300, 150), halfWidth 120 and halfHeight
                                    // 60, so the box spans x 180 to 420 and y 90 to 210.
                                    val center = Pair(
                                        (overlay.offset.value.first.toFloat() * factor).toInt(),
                                        (overlay.offset.value.second.toFloat() * factor).toInt()
                                    )
                                    val width = overlay.size.value.first * factor
                                    val height = overlay.size.value.second * factor
                                    val rotation = overlay.rotation.value
                                    val scale = overlay.scale.value
                                    val halfWidth = width / 2f * scale
                                    val halfHeight = height / 2f * scale
                                    val topLeft = Pair(center.first - halfWidth, center.second - halfHeight)
                                    val topRight = Pair(center.first + halfWidth, center.second - halfHeight)
                                    val bottomLeft = Pair(center.first - halfWidth, center.second + halfHeight)
                                    val bottomRight = Pair(center.first + halfWidth, center.second + halfHeight)
                                    rotatePoint(center, topLeft, rotation)
                                    rotatePoint(center, topRight, rotation)
                                    rotatePoint(center, bottomLeft, rotation)
                                    rotatePoint(center, bottomRight, rotation)
                                    // Touch point in the overlay's unrotated frame
                                    val local = rotatePoint(
                                        center,
                                        Pair(position.x, position.y),
                                        -rotation
                                    )
                                    // The hit test is inclusive on every edge and uses
                                    // topLeft/topRight for x and topLeft/bottomLeft for y.
                                    if (topLeft.first <= local.first.toFloat() &&
                                        local.first.toFloat() <= topRight.first
                                    ) {
                                        if (topLeft.second <= local.second.toFloat() &&
                                            local.second.toFloat() <= bottomLeft.second
                                        ) {
                                            // The hit overlay's label, not its uuid, is returned
                                            // as the id passed to findItemById.
                                            return@run overlay.label
                                        }
                                    }
                                }
                            }
                            // With no overlay under the tap, the empty state's id is looked up, so
                            // the result goes to selectItem just like a hit.
                            AppSettings.emptyState.id
                        }
                        val found = viewModel.findItemById(hitId)
                        // Text items are also put into selectedItemState, the same state object
                        // that TimelineBar hands to TextEditorView.
                        if (found.featureTimelineType == FeatureTimelineType.Text) {
                            viewModel.selectedItemState.value = found as TextDraftModel
                        }
                        viewModel.selectItem(found)
                        viewModel.moveSelectedToTop()
                        // Called on the companion with the selected uuid, after the local
                        // selection and reordering are done.
                        TextStickerIntermediateViewModel.notifySelectionChanged(found.uuid)
                        viewModel.notifyItemsUpdated()
                        val timelineType = viewModel.timelineType
                        val featureViewType = viewModel.featureViewType
                        // In the text view, a tap that leaves timelineType at something other than
                        // Text applies the changes. The return ends handling of this tap only; the
                        // collector keeps running.
                        if (featureViewType.value.name == EditorFeatureViewType.TEXT.name ||
                            featureViewType.value.name == EditorFeatureViewType.TEXT.name
                        ) {
                            if (timelineType.value.name != "Text") {
                                viewModel.applyChanges()
                                return@collectLatest
                            }
                        }
                        // The sticker view follows the same rule, applying changes when
                        // timelineType is not Sticker.
                        if (featureViewType.value.name == EditorFeatureViewType.STICKER.name &&
                            timelineType.value.name != "Sticker"
                        ) {
                            viewModel.applyChanges()
                        }
                    }
                },
                scope.launch {
                    // Only the button type in the pair's first slot is read; other button types
                    // are ignored.
                    StickerFlows.buttonsFlow.collectLatest { selection ->
                        currentCoroutineContext().ensureActive()
                        when (selection.first) {
                            SelectionOverlayButtons.Delete -> {
                                // Items are removed before the selection is cleared, because the
                                // match relies on selectedItemId still naming the deleted item.
                                // Every entry with that uuid is removed.
                                viewModel.overlayItems.removeAll { viewModel.selectedItemId == it.uuid }
                                viewModel.selectItem(AppSettings.emptyState)
                                viewModel.notifyItemsUpdated()
                                viewModel.applyChanges()
                            }
                            // Flip runs the same update and apply sequence as Delete, after
                            // toggleSelectedVisibility.
                            SelectionOverlayButtons.Flip -> {
                                viewModel.toggleSelectedVisibility()
                                viewModel.notifyItemsUpdated()
                                viewModel.applyChanges()
                            }
                            else -> {}
                        }
                    }
                }
            )
            onDispose {
                jobs.forEach { it.cancel() }
            }
        }
    }

    @Composable
    fun ObserveTimeline() {
        val scope = CoroutineScope(Dispatchers.Main)
        DisposableEffect(Unit) {
            val jobs = listOf(
                scope.launch {
                    // An item chosen from the layer list becomes the selection and is moved to the
                    // top before observers are notified.
                    MediaFlows.layerFlow.collectLatest { item ->
                        currentCoroutineContext().ensureActive()
                        viewModel.selectItem(item)
                        viewModel.moveSelectedToTop()
                        viewModel.notifyItemsUpdated()
                    }
                },
                scope.launch {
                    // A trim both notifies item observers and applies changes, while volume only
                    // notifies and speed only applies.
                    MediaFlows.trimFlow.collectLatest {
                        currentCoroutineContext().ensureActive()
                        viewModel.notifyItemsUpdated()
                        viewModel.applyChanges()
                    }
                },
                scope.launch {
                    MediaFlows.volumeFlow.collectLatest {
                        viewModel.notifyItemsUpdated()
                    }
                },
                scope.launch {
                    MediaFlows.speedFlow.collectLatest {
                        viewModel.applyChanges()
                    }
                },
                scope.launch {
                    // After an export signal, the item list is reloaded from the view model's
                    // sources.
                    MediaFlows.exportFlow.collectLatest {
                        currentCoroutineContext().ensureActive()
                        viewModel.reloadItems()
                    }
                }
            )
            onDispose {
                jobs.forEach { it.cancel() }
            }
        }
    }

    @Composable
    fun TimelineOptions() {
        val activeType = viewModel.timelineType.observeAsState().value
        // Text timelines get the TEXT list; any other type, sticker included, gets the STICKER
        // list.
        val optionType = if (activeType == FeatureTimelineType.Text) OptionListType.TEXT else OptionListType.STICKER
        val headerAttributes = factory.createLargeIcon(ButtonConstants.LEADING_ICON, true)
        // In the timeline list, the leading icon clears the selection by selecting the empty
        // state.
        components.IconButton(headerAttributes, onClick = { viewModel.selectItem(AppSettings.emptyState) })
        val options = viewModel.getOptions(optionType)
        val allowed = viewModel.getAllowedOptions(optionType)
        // getOptions fills leadingList and getAllowedOptions fills list; both come from the same
        // option type.
        components.FeatureList(
            leadingList = options,
            list = allowed,
            enabled = true,
            arrangement = Arrangement.SpaceEvenly,
            onClickFeature = ::timelineOptionSelected
        )
    }

    @Composable
    fun IntermediateOptions() {
        val headerAttributes = factory.createLargeIcon(ButtonConstants.LEADING_ICON, true)
        // In the intermediate list, the leading icon calls resetEditor instead of clearing the
        // selection.
        components.IconButton(headerAttributes, onClick = { viewModel.resetEditor() })
        val optionType = OptionListType.INTERMEDIATE
        val options = viewModel.getOptions(optionType)
        val allowed = viewModel.getAllowedOptions(optionType)
        components.FeatureList(
            leadingList = options,
            list = allowed,
            enabled = true,
            arrangement = Arrangement.SpaceEvenly,
            onClickFeature = ::intermediateOptionSelected
        )
    }

    @Composable
    fun GestureBar() {
        val onCancel: () -> Unit = { viewModel.cancelChanges() }
        val onDone: () -> Unit = { viewModel.applyChanges() }

        // The panel is rebuilt and rendered on each recomposition and gets this view through
        // StickerAddedCallback.
        StickerPanel(
            listener = listener,
            onTappedCancel = onCancel,
            onTappedDone = onDone,
            onAddSticker = StickerAddedCallback(this),
        ).renderScreen()
    }

    @Composable
    fun TimelineBar() {
        // Passing the state object rather than its value lets the editor see later selections made
        // by the tap handler.
        val state = viewModel.selectedItemState
        val onCancel: () -> Unit = { viewModel.cancelChanges() }
        val onDone: () -> Unit = { viewModel.applyChanges() }
        val onSearch: () -> Unit = { viewModel.notifyItemsUpdated() }
        // Text that becomes empty triggers removeEmptySelectedItem rather than a cancel.
        val onDismiss: () -> Unit = { viewModel.removeEmptySelectedItem() }

        TextEditorView(
            selectedText = state,
            onTappedCancel = onCancel,
            onTappedDone = onDone,
            onTextModelChanged = onSearch,
            onEmptyText = onDismiss
        ).renderContainer()
    }


    @Composable
    fun BackHandler() {
        // While this view is in composition, the system back gesture goes to the controller's
        // reset.
        val onBack: () -> Unit = { listener.reset() }
        androidx.activity.compose.BackHandler(onBack = onBack)
    }

    /**
     * Both list callbacks forward to the same onOptionSelected, so either list can be changed
     * without touching the other.
     */
    private fun intermediateOptionSelected(option: ButtonItem) {
        viewModel.onOptionSelected(option)
    }

    private fun timelineOptionSelected(option: ButtonItem) {
        viewModel.onOptionSelected(option)
    }

}
