/*
 * Builds a Compose panel for adjusting an item's position, scale and rotation with ruler sliders.
 * BasicViewState holds the selected tab and the three process models. Four RulerSliderViewModel
 * instances are seeded from those models and re-seeded by syncSliders at construction and whenever
 * PlayerGestureEvents.deleteFlow emits while MainScreen is composed. MainScreen stacks the tab
 * row, the selected feature's panel, a divider and a bottom bar, then a dismiss button.
 */
package editor.basic

import app.timeline.process.DragProcessModel
import app.timeline.process.RotateProcessModel
import app.timeline.process.ScaleProcessModel
import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.draranor.editor.ui.views.screens.editor.edit.basic.BasicFeature
import app.ruler.RulerSliderViewModel
import app.editor.viewmodel.EditorController
import app.editor2.ResetOrSyncAction
import app.editor2.FeatureImpressionAction
import app.state.collectAsState
import app.editor.flows.StickerFlows as PlayerGestureEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.master.EditorComponents
import app.ui.master.ComponentFactory2 as IconBuilder
import app.editor.toolmenu.ButtonConstants as EditorIcons
import app.editor.toolmenu.TextStyles
import app.editor.model.TextAttributeModel as TextModel
import app.position.PositionRulerPanel
import app.compose2.RotationRulerPanel
import scale.ScaleRulerPanel
import app.AppSettings
import kotlin.math.min

/**
 * The three models go straight into state, so state.sliderConfig, scaleConfig and opacityConfig
 * are these same instances.
 */
class BasicView(
    val editorListener: EditorController,
    dragModel: DragProcessModel,
    scaleModel: ScaleProcessModel,
    rotateModel: RotateProcessModel
) {
    val state = BasicViewState(editorListener, dragModel, scaleModel, rotateModel)

    /**
     * The width converts the scaled 244 dp to pixels with the system density. If scaleDimension
     * returns 244 dp, density 2.75 gives 671 px, and toInt truncates any fraction. Limits are
     * state's -999 and 1000, and the seed is frameCoordinateX.
     */
    val positionSlider = RulerSliderViewModel(
        29,
        (AppSettings.scaleDimension(244.0f).value * Resources.getSystem().displayMetrics.density).toInt(),
        state.bottomLimit,
        state.midLimit,
        dragModel.frameCoordinateX,
        false
    )

    val scaleSlider = RulerSliderViewModel(
        29,
        (AppSettings.scaleDimension(244.0f).value * Resources.getSystem().displayMetrics.density).toInt(),
        state.bottomLimit,
        state.midLimit,
        dragModel.frameCoordinateY,
        false
    )

    /**
     * Uses the wider 279 dp width, limits 0 and state.topLimit (1001), and a seed of the scale
     * times 100, so a scale of 1.25 starts at 125.
     */
    val rotationSlider = RulerSliderViewModel(
        29,
        (AppSettings.scaleDimension(279.0f).value * Resources.getSystem().displayMetrics.density).toInt(),
        0,
        state.topLimit,
        scaleModel.scale * 100.0f,
        false
    )
    /**
     * Unlike the others, both limits are 0 and the last flag is true; it is seeded with the rotate
     * model's rotate value.
     */
    val opacitySlider = RulerSliderViewModel(
        29,
        (AppSettings.scaleDimension(279.0f).value * Resources.getSystem().displayMetrics.density).toInt(),
        0,
        0,
        rotateModel.rotate,
        true
    )

    private val sheetState = EditorComponents()

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this block must
     * stay below all four slider fields or syncSliders would touch uninitialised sliders.
     */
    init {
        syncSliders()
    }

    /**
     * Pushes current model values into the sliders; the rotation slider again gets scale times
     * 100, matching its construction seed.
     */
    fun syncSliders() {
        positionSlider.setOffset(state.sliderConfig.frameCoordinateX)
        scaleSlider.setOffset(state.sliderConfig.frameCoordinateY)
        rotationSlider.setOffset(state.scaleConfig.scale * 100)
        opacitySlider.setOffset(state.opacityConfig.rotate)
    }

    // Re-syncs the sliders each time a drag is triggered on the player, until disposed.
    @Composable
    fun playerGestureSubscribedEvents() {
        // Main.immediate keeps syncSliders on the main thread and skips a re-dispatch when the
        // emission already arrives there.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        // The Unit key starts the effect once on entering composition and disposes it only on
        // leaving, not on recomposition.
        DisposableEffect(Unit) {
            val jobs = listOf(
                scope.launch {
                    // collectLatest cancels an unfinished block when a newer emission arrives, so
                    // only the latest one completes a sync.
                    PlayerGestureEvents.deleteFlow.collectLatest {
                        currentCoroutineContext().ensureActive()
                        syncSliders()
                    }
                }
            )
            onDispose {
                jobs.forEach { it.cancel(null) }
            }
        }
    }

    @Composable
    fun MainScreen() {
        // Calling it here ties the deleteFlow subscription to MainScreen's time in composition.
        playerGestureSubscribedEvents()
        Box(
            modifier = Modifier
                .width(AppSettings.scaleDimension(360.0f))
                .height(AppSettings.scaleDimension(202.0f))
                .background(AppSettings.strings.panelBackground)
        ) {
            Column {
                ItemList(
                    Modifier.padding(
                        start = AppSettings.scaleDimension(4.0f),
                        top = AppSettings.scaleDimension(4.0f)
                    )
                )
                FeatureContent()
                sheetState.Divider()
                Content()
            }
        }
        sheetState.DismissButton(FeatureImpressionAction(this, 1))
    }

    @Composable
    fun ItemList(modifier: Modifier) {
        val feature = state.featureFlow.collectAsState()
        Row {
            for (item in state.items) {
                // Only the item whose basicFeature equals the current feature gets the primary
                // colour, the rest the secondary one. Size scales by the smaller of widthScale and
                // heightScale, so 0.9 and 1.1 give 11.7 sp text on an 18 sp line.
                Text(
                    text = item.name,
                    modifier = Modifier
                        .clickable(onClick = ItemClickAction(this@BasicView, item))
                        .padding(horizontal = AppSettings.scaleDimension(12.0f))
                        .padding(vertical = AppSettings.scaleDimension(8.0f)),
                    color = if (feature.value == item.basicFeature) AppSettings.strings.textPrimary else AppSettings.strings.textSecondary,
                    fontSize = (min(AppSettings.widthScale, AppSettings.heightScale) * 13).sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = (min(AppSettings.widthScale, AppSettings.heightScale) * 20).sp
                )
            }
        }
    }

    @Composable
    fun FeatureContent() {
        val feature = state.featureFlow.collectAsState()
        // A new panel object is built on each recomposition and given state plus the sliders it
        // drives; any BasicFeature outside these three shows nothing.
        when (feature.value) {
            BasicFeature.Postion -> {
                // The position panel receives both positionSlider and scaleSlider, the two seeded
                // from frameCoordinateX and frameCoordinateY.
                val positionContent = PositionRulerPanel(state, positionSlider, scaleSlider)
                positionContent.Content()
            }

            BasicFeature.Scale -> {
                val scaleContent = ScaleRulerPanel(state, rotationSlider)
                scaleContent.Content()
            }

            BasicFeature.Rotation -> {
                val rotationContent = RotationRulerPanel(state, opacitySlider)
                rotationContent.Content()
            }

            else -> {}
        }
    }

    // Action button on the left, title in the middle, trailing icon on the right.
    @Composable
    fun Content() {
        // Each child is 100 wide; 16 padding per side of a 360 panel leaves 328, so SpaceBetween
        // makes two 14 gaps. The padding also leaves 28 of the 60 height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(60.0f))
                .padding(AppSettings.scaleDimension(16.0f)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The reset control is one clickable row around both the icon and its label, handing
            // this view and 1 to ResetOrSyncAction.
            Row(
                modifier = Modifier
                    .width(AppSettings.scaleDimension(100.0f))
                    .height(AppSettings.scaleDimension(24.0f))
                    .clickable(onClick = ResetOrSyncAction(this@BasicView, 1)),
                horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(4.0f)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                sheetState.IconButton(IconBuilder().createLargeSpacedIcon(EditorIcons.actionIcon, true))
                sheetState.TextItem(
                    TextModel(AppSettings.languageStrings.reset_sam, TextStyles.label, AppSettings.strings.textPrimary)
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(AppSettings.scaleDimension(100.0f)),
                contentAlignment = Alignment.Center
            ) {
                sheetState.TextItem(
                    TextModel(AppSettings.languageStrings.basic, TextStyles.label, AppSettings.strings.textPrimary)
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(AppSettings.scaleDimension(100.0f)),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The trailing icon uses the same FeatureImpressionAction arguments as the dismiss
                // button in MainScreen.
                sheetState.IconButton(
                    IconBuilder().createLargeSpacedIcon(EditorIcons.trailingIcon, true),
                    onClick = FeatureImpressionAction(this@BasicView, 1)
                )
            }
        }
    }
}
