/*
 * Compose UI for choosing a video effect: a header row with back and done buttons around
 * scrollable category tabs, above a body that switches on a loading state and, on success, shows a
 * four-column grid of effect thumbnails. All state lives in an EffectSelectionViewModel built from
 * the constructor arguments. The composables read its state holders (categories, selected
 * category, results, selected effect type, loading state) and call back into it. Tapping a tab
 * loads that category's effects and selects it, tapping a thumbnail runs ApplyEffectAction, and a
 * failed load shows a button that reloads the current category.
 */
package app.timeline.effects

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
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
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.SpacerType
import com.draranor.editor.data.enums.effects.EffectsType
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import app.AppSettings
import app.editor.model.IconAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.viewmodel.EditorController
import app.timeline.TimelineItem
import app.editor.toolmenu.ToolMenuItems
import app.storage.ClearFlagTask
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import app.ui.widget.StatusWidgets
import app.storage.SyncState
import adjustment.EffectDraftModel
import kotlin.math.ceil

/**
 * The constructor arguments go straight into the view model; listener is also kept as a property
 * because renderEffectItem asks it for a context to draw GIF thumbnails.
 */
class VideoEffectsView(
    currentEffectList: java.util.ArrayList<EffectDraftModel>,
    val listener: EditorController,
    timelineSelectedFeatureModel: TimelineItem,
    publishNewSelectedItem: (String) -> Unit,
    onDismiss: () -> Unit
) {
    val componentFactory = ComponentFactory2()
    val modifierFactory = ModifierFactory()
    val chipFactory = EditorComponents()
    val loadingIndicator = StatusWidgets()
    val viewModel = EffectSelectionViewModel(
        currentEffectList,
        listener,
        timelineSelectedFeatureModel,
        publishNewSelectedItem,
        onDismiss
    )

    @Composable
    fun renderDismissAction() {
        // Dismissal is left entirely to the view model.
        chipFactory.DismissButton {
            viewModel.dismiss()
        }
    }

    @Composable
    fun renderWithTopBar() {
        // The dismiss button is emitted after the whole panel, so it is not part of the panel's
        // column layout.
        renderContent()
        renderDismissAction()
    }

    @Composable
    fun renderHeaderRow() {
        Row(
            modifier = modifierFactory.sliderHeaderModifier(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back cancels the picker; done keeps the chosen effect.
            val backAction = componentFactory.createLargeSpacedIcon(ButtonConstants.BACK, true)
            // Neither header button acts directly; each hands a ToolMenuItems tool to
            // viewModel.runWithDelay.
            chipFactory.IconButton(backAction) {
                viewModel.runWithDelay(ToolMenuItems.cancelTool())
            }
            // With SpaceBetween, the tab row takes the middle and the two buttons sit at the row's
            // ends.
            renderCategoryRow()
            val doneAction = componentFactory.createLargeSpacedIcon(ButtonConstants.DONE, true)
            chipFactory.IconButton(doneAction) {
                viewModel.runWithDelay(ToolMenuItems.doneTool())
            }
        }
    }

    @Composable
    fun renderContent() {
        Column(
            modifier = modifierFactory.threeSixtySliderModifier(AppSettings.scaleDimension(282f)),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            renderHeaderRow()
            renderEffectsByLoadingState()
        }
    }

    @Composable
    fun renderCategoryRow() {
        val contentList = viewModel.effectListState
        val selectedGroup = viewModel.searchQueryState
        val state = rememberLazyListState()
        // Keep the selected category near the start of the row
        LaunchedEffect(selectedGroup.value) {
            // indexOf gives -1 for a selection missing from the list, which yields offset 0 and a
            // scroll to item 0.
            val itemPos = contentList.value.indexOf(selectedGroup.value)
            // Worked case: with the selection at index 5, the row scrolls to item 3; with a 12 dp
            // spacer at density 2.0 the offset would be ceil(24 / 2) = 12 pixels. Indexes 0 and 1
            // always scroll to item 0 with no offset.
            val ofsetFactor = if (itemPos > 1) {
                val paddingValue = AppSettings
                    .getSpacerSize(SpacerType.SPACER_LEV_12).value
                // This density comes from the system display metrics rather than from a
                // composition or activity context.
                val spWidth = Resources.getSystem().displayMetrics.density
                ceil((paddingValue * spWidth) / 2).toInt()
            } else 0
            state.scrollToItem(
                if (itemPos - 2 >= 0) itemPos - 2 else 0,
                ofsetFactor)
        }
        LazyRow(
            modifier = Modifier
                .width(AppSettings.scaleDimension(268f)),
            state = state,
            verticalAlignment = Alignment.CenterVertically
        ) {
            items(contentList.value) { item ->
                val selected = if (item == selectedGroup.value) true else false
                chipFactory.TextItem(componentFactory.tabText(item, selected)) {
                    // Ignore taps while a previous one is still being handled
                    val alreadyLocked = synchronized(SyncState.lock) {
                        if (SyncState.busy) {
                            true
                        } else {
                            SyncState.busy = true
                            false
                        }
                    }
                    if (!alreadyLocked) {
                        // The load starts before the selection changes; the selection change is
                        // what retriggers the scrolling effect above.
                        viewModel.loadGroupEffects(item)
                        viewModel.searchQueryState.value = item
                        // ClearFlagTask is posted to the main looper 250 ms later; the busy flag
                        // is not reset anywhere in this class.
                        Handler(Looper.getMainLooper()).postDelayed(ClearFlagTask(), 250L)
                    }
                }
            }
        }
    }

    @Composable
    fun renderEffectsGrid() {
        val contentList = viewModel.resultState
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(contentList.value) { item ->
                renderEffectItem(item)
            }
        }
    }

    @Composable
    fun renderEffectItem(effect: EffectDraftModel) {
        val selectedEffectType = viewModel.selectedEffectTypeState
        val theme = AppSettings.strings
        Box(
            modifierFactory.sliderDividerModifier()
                .background(theme.surfaceColor, RoundedCornerShape(10))
                .then(
                    modifierFactory.optionalModifier(
                        6,
                        effect.effectsType == selectedEffectType.value
                    )
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // A new ApplyEffectAction is built for the tapped effect type and invoked at
                    // once on each tap.
                    ApplyEffectAction(viewModel, effect.effectsType)()
                },
            contentAlignment = Alignment.Center
        ) {
            // NONE draws its thumbnailUrl as a large icon tinted with the theme's primary color;
            // every other type draws it as a GIF.
            when (effect.effectsType) {
                EffectsType.NONE -> {
                    chipFactory.IconButton(
                        IconAttributeModel(
                            effect.thumbnailUrl,
                            iconSizeType = IconSizeType.lg,
                            color = theme.primary
                        )
                    )
                }
                else -> {
                    val context = listener.getProjectInfo().getContext()
                    chipFactory.GifImage(
                        effect.thumbnailUrl,
                        context
                    )
                }
            }
            // Only the tile whose type matches the selected type also gets the subtitle indicator.
            if (effect.effectsType == selectedEffectType.value)
                loadingIndicator.showSubtitle()
        }
    }


    @Composable
    fun renderEffectsPanel() {
        Column(
            modifier = modifierFactory.sliderSpacerModifier(287f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            renderEffectsGrid()
        }
    }

    @Composable
    fun renderEffectsByLoadingState() {
        val loadingState = viewModel.loadingState
        // The minimum height is the same in every state, so swapping the spinner, grid or retry
        // button does not change the panel height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = AppSettings.scaleDimension(287f)),
            contentAlignment = Alignment.Center
        ) {
            when (loadingState.value) {
                LoadingState.loading -> {
                    chipFactory.Indicator()
                }
                LoadingState.success -> {
                    renderEffectsPanel()
                }
                // unknown and any unlisted state leave the box empty.
                LoadingState.unknown -> {
                }
                LoadingState.failed -> {
                    renderFailedState()
                }
                else -> {
                }
            }
        }
    }

    @Composable
    fun renderFailedState() {
        chipFactory.ActionButton {
            // Retry reloads whichever category is currently selected, not necessarily the one that
            // failed.
            viewModel.loadGroupEffects(viewModel.searchQueryState.value)
        }
    }
}
