/*
 * Draws a Compose panel for choosing an aspect ratio: a swipe row with cancel and confirm icons
 * around a title, a horizontally scrolling strip of ratio tiles, and a dismiss button, all shown
 * through a slide-in-from-bottom fade-in. The call chain runs renderContent, then renderActions,
 * then renderLabels and renderHeader, and renderHeader hosts renderCategories. RatioState holds
 * the callbacks, the category list and the selected ratio as a mutable state flow. The strip reads
 * that flow to outline the chosen tile. A tap writes the new choice back into the flow and passes
 * it to the editor controller, guarded by the shared SyncState busy flag.
 */
package app.ratioview

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.AppSettings
import app.animation.EnterAnimations
import app.storage.ClearFlagTask
import app.editor.model.EditorState
import app.editor.model.RatioIconModel
import app.editor.model.TextAttributeModel
import app.editor.viewmodel.EditorController
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import app.storage.SyncState
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType
import kotlin.math.ceil

/**
 * The constructor arguments are kept only through the RatioState built below, so every callback
 * and the initial selection are reached via state.
 */
class RatioView(
    onDismissView: (Boolean) -> Unit,
    editorViewListener: EditorController,
    ratioIconModel: RatioIconModel?,
) {

    val iconHelper: ComponentFactory2 = ComponentFactory2()
    val labelHelper: ModifierFactory = ModifierFactory()
    val buttonBar: EditorComponents = EditorComponents()
    val pager: EnterAnimations = EnterAnimations()
    /**
     * This is the single source of the selection, the category list and the cancel, confirm and
     * dismiss callbacks used by every render method.
     */
    val state: RatioState = RatioState(onDismissView, editorViewListener, ratioIconModel)


    @Composable
    fun renderHeader() {
        // The fixed height is 106 scaled units with 12 above and below, which leaves about 82 for
        // the tile strip.
        AppSettings.let { theme ->
            val containerHeight = theme.scaleDimension(106.0f)
            Box(
                modifier = Modifier
                    .height(containerHeight)
                    .padding(vertical = theme.scaleDimension(12.0f)),
                contentAlignment = Alignment.TopStart
            ) {
                renderCategories()
            }
        }
    }


    @Composable
    fun renderActions() {
        Column(
            modifier = labelHelper.sliderRowModifier()
        ) {
            renderLabels()
            renderHeader()
        }
        // The dismiss button is emitted outside the Column, so it lands in whatever layout scope
        // the animation wrapper provides.
        buttonBar.DismissButton { state.onDismiss() }
    }


    @Composable
    fun renderContent() {
        // renderContent is the entry point; the rest of the panel appears only inside this
        // entrance animation.
        pager.InitialSlideInFromBottomWithFadeIn {
            renderActions()
        }
    }


    @Composable
    fun renderCategories() {
        val selectedRatio = state.ratioView.collectAsStateWithLifecycle()
        val pagerState = rememberLazyListState()

        // Bring the selected ratio into view with up to three entries before it
        LaunchedEffect(Unit) {
            val index = state.categories.indexOf(selectedRatio.value)
            // If the selection is not in the list, indexOf gives -1, which takes the zero-offset
            // branch and scrolls to item 0. Otherwise the offset is half the spacer converted to
            // pixels and rounded up; a 12 dp spacer at density 2.0 gives ceil(12 × 2 / 2) = 12 px.
            val scrollOffset = if (index <= 2) 0 else ceil(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_12).value * Resources.getSystem().displayMetrics.density / 2).toInt()
            pagerState.animateScrollToItem(maxOf(index - 3, 0), scrollOffset)
        }


        val modifier = Modifier.fillMaxWidth().fillMaxHeight()

        LazyRow(
            modifier = modifier,
            state = pagerState,
            contentPadding = PaddingValues(
                start = AppSettings.scaleDimension(9.0f),
                end = AppSettings.scaleDimension(9.0f)
            ),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(6.0f), Alignment.Start),
            verticalAlignment = Alignment.Bottom) {

            items(state.categories) { category ->
                val isSelected: Boolean = category.id == selectedRatio.value.id
                val borderColor = if (isSelected) AppSettings.strings.accentColor else Color.Transparent

                val icon = iconHelper.createIcon(category.ratioIconTitle, AppSettings.strings.contentColor, IconSizeType.lg)

                val textAttributes = TextAttributeModel(
                    category.ratio,
                    TextStyles.label, AppSettings.strings.contentColor)

                // Each tile is 6 units larger than its category size, with a 1-unit outline that
                // is transparent unless selected, a 3-unit border and the surface background.
                val itemModifier = Modifier
                    .width(AppSettings.scaleDimension(category.customwidth + 6.0f))
                    .height(AppSettings.scaleDimension(6.0f + category.customheight))
                    .border(AppSettings.scaleDimension(1.0f), borderColor, RoundedCornerShape(AppSettings.scaleDimension(10.0f)))
                    .border(AppSettings.scaleDimension(3.0f), AppSettings.strings.borderColor, RoundedCornerShape(AppSettings.scaleDimension(9.0f)))
                    .background(AppSettings.strings.surfaceColor, RoundedCornerShape(AppSettings.scaleDimension(9.0f)))
                val spacerModifier = Modifier.height(AppSettings.scaleDimension(2.0f))


                // The pixel sizes truncate the custom dimensions before adding padding; a
                // customwidth of 40.7 gives 46, and the extra 22 in height leaves room for the
                // label under the icon.
                val model = EditorState(
                    icon,
                    textAttributes,
                    itemModifier,
                    spacerModifier,
                    category.customwidth.toInt() + 6,
                    category.customheight.toInt() + 22
                )

                buttonBar.IconTextButton(
                    model,
                    onClick@{
                        val ratioState = state
                        // Ignore taps until the previous selection has been released
                        synchronized(SyncState.lock) {
                            if (SyncState.busy) {
                                return@onClick
                            }
                            SyncState.busy = true
                        }
                        // The flow is updated before the controller is told, so the outline moves
                        // to the new tile even if applyOption is slow.
                        ratioState.ratioView.value = category
                        ratioState.editorViewListener.applyOption(category)
                        // ClearFlagTask is posted to the main looper 250 ms after the tap.
                        Handler(Looper.getMainLooper()).postDelayed(ClearFlagTask(), 250L)
                    },
                )
            }
        }
    }


    @Composable
    fun renderLabels() {
        // The leading icon maps to onCancel and the trailing icon to onConfirm, with RatioTitle
        // composed between them.
        val button1 = iconHelper.createLargeSpacedIcon(ButtonConstants.leadingIcon, true)
        val action1: () -> Unit = { state.onCancel() }
        val button2 = iconHelper.createLargeSpacedIcon(ButtonConstants.trailingIcon, true)
        val action2: () -> Unit = { state.onConfirm() }

        buttonBar.SwipeRow(
            button1, action1, { RatioTitle() }, button2, action2
        )
    }

}
