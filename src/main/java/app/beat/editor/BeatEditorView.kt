/*
 * Builds a Compose screen for editing a curve of beat points. It draws the points on a Canvas,
 * turns taps and drags into playback seeks or point moves, and shows duration, play/pause,
 * add/delete beat, save and done controls. renderScreen is the root: renderContent stacks
 * renderSliders, renderPoints and renderControls. renderHeader's dismiss button is emitted after
 * that column. Values are read from curveState (points, selection, visibility flag, current value)
 * and from editorViewModel (playhead, playing flag, durations). Edits go back through
 * curveState.updatePoint, toggleBeat and save and through editorViewModel.seekTo, while play and
 * pause go through listener.
 */
package app.beat.editor

import android.content.res.Resources
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import app.state.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.draranor.editor.data.enums.IconSizeType
import viewmodel.EditorViewModel
import app.editor.viewmodel.EditorController
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.ui.master.EditorComponents
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.AppSettings

/**
 * Holds the view model, the controller used for mute, active, play and pause, and the onBack
 * callback that both the dismiss and done buttons invoke.
 */
class BeatEditorView(
    private val editorViewModel: EditorViewModel,
    private val listener: EditorController,
    private val onBack: () -> Unit
) {
    /**
     * Supplies the DismissButton, IconButton and TextItem composables that every render method
     * draws with.
     */
    private val chartState = EditorComponents()
    /**
     * Built from the same view model, and the source of the points, selection index, visibility
     * flag and current value.
     */
    val curveState = AdjustmentCurveState(editorViewModel)
    /**
     * Read once at construction, so renderDuration shows it as a fixed "before" value next to the
     * live currentValue. It is divided by 1E6 for display, so 4_500_000 shows as 4.5s.
     */
    private val duration = curveState.currentValue.value.toLong()
    /**
     * Used as a pixel count for the circle radius, the drag hit radius and the touch inset. Only
     * the canvas padding divides it by density to get the same distance in dp.
     */
    private val pointRadiusDp = 16

    var tempStart: Int = 0
    var tempEnd: Int = 0

    /**
     * Runs once per instance, before anything is composed, and leaves the controller unmuted and
     * inactive.
     */
    init {
        listener.setMuted(false)
        listener.setActive(false)
    }

    // Maps a horizontal touch position, minus the side inset, to a playback position.
    private fun seekByDrag(
        offset: Offset,
        scope: PointerInputScope
    ) {

        // Touches inside the left inset are ignored. Past the inset, x is scaled over the width
        // minus both insets.
        val leftLimit = pointRadiusDp.toFloat()
        if (offset.x - leftLimit < 0) return
        // With a width of 1000, an inset of 16, x = 516 and a duration of 10_000_000, this is
        // 10_000_000 * 500 / 968 ≈ 5_165_289.2. toLong then truncates it to 5_165_289.
        val newPosition = editorViewModel.getDuration().toDouble() * (offset.x - leftLimit) / (scope.size.width - leftLimit * 2f)
        editorViewModel.seekTo(newPosition.toLong())
    }

    @Composable
    fun renderHeader() {
        chartState.DismissButton { onBack() }
    }

    @Composable
    fun renderBeatButtons() {
        // A selectedIndex of -1 means no point is selected, so the button offers adding. Any other
        // index offers deleting, and the tap calls toggleBeat in both cases.
        val label = if (curveState.selectedIndex.value == -1) "Add beat" else "Delete Beat"
        val icon =
            if (curveState.selectedIndex.value == -1) ButtonConstants.addIcon else ButtonConstants.deleteIcon

        // clickable comes before the size and background modifiers, so the whole 84 by 20 pill is
        // the tap target.
        Row(
            modifier = Modifier
                .clickable { curveState.toggleBeat() }
                .width(AppSettings.scaleDimension(84f))
                .height(AppSettings.scaleDimension(20f))
                .background(
                    color = Color(0xFF2D3640), RoundedCornerShape(AppSettings.scaleDimension(2f))
                )
                .padding(horizontal = AppSettings.scaleDimension(4f), vertical = AppSettings.scaleDimension(2f)),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(4f), Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.size(AppSettings.scaleDimension(16f))) {
                chartState.IconButton(
                    IconAttributeModel(icon, color = Color.White)
                )
            }
            chartState.TextItem(
                TextAttributeModel(label, TextStyles.regular, textColor = Color.White)
            )
        }
    }

    @Composable
    fun renderControls(
    ) {
        // Places save, title and done at the start, center and end of a 60-high bar with 16 of
        // side padding.
        Box(
            modifier = Modifier.fillMaxWidth().height(AppSettings.scaleDimension(60f))
                .padding(horizontal = AppSettings.scaleDimension(16f))
        ) {
            Box(modifier = Modifier.align(Alignment.CenterStart)) {
                renderSaveRow()
            }
            Box(modifier = Modifier.align(Alignment.Center)) {
                renderTitle()
            }
            Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                renderFooter()
            }
        }
    }

    @Composable
    fun renderTitle() {
        chartState.TextItem(
            TextAttributeModel(AppSettings.languageStrings.curve, TextStyles.title, textColor = Color.White)
        )
    }

    @Composable
    fun renderScreen() {
        // The content column comes first and the header after it, as siblings in whatever layout
        // calls renderScreen.
        Column {
            Column(modifier = Modifier.fillMaxWidth().height(AppSettings.scaleDimension(277f))) {
                renderContent()
            }
        }
        renderHeader()
    }

    @Composable
    fun renderContent() {
        // The total of 277 splits into 217 for the sliders and points section plus the 60-high bar
        // from renderControls.
        Column(
            modifier = Modifier.fillMaxWidth().height(AppSettings.scaleDimension(277f))
                .background(Color(0xFF181F26))
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().height(AppSettings.scaleDimension(217f))
                    .padding(horizontal = AppSettings.scaleDimension(16f))
                    .padding(top = AppSettings.scaleDimension(12f)),
                verticalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(16f))
            ) {
                renderSliders()
                renderPoints()
            }
            renderControls()
        }
    }

    @Composable
    fun renderPoints() {
        // The x and y lists are zipped pairwise, so the shorter list sets the count. For example,
        // x = [10, 50] and y = [20] give a single Offset(10, 20).
        val pointsList = curveState.pointsX.collectAsState()
        val pointsRgb = curveState.pointsY.collectAsState()
        val isButtonVisible = curveState.isButtonVisible.collectAsState()
        val scopePoints = ArrayList((pointsList.value zip pointsRgb.value).map { Offset(it.first, it.second) })
        // Each drag step passes the point's index and new position to curveState.updatePoint, and
        // the updated lists then flow back in here.
        renderCurve(isButtonVisible.value, scopePoints) { index, offset ->
            curveState.updatePoint(index, offset)
        }
    }

    @Composable
    fun renderCurve(
        isButtonVisible: Boolean,
        points: ArrayList<Offset>,
        onPointChange: (Int, Offset) -> Unit
    ) {
        // These are plain locals, not remembered. The gesture lambdas keep the copies from the
        // composition that launched them until isButtonVisible changes, and the drag lambda takes
        // the latest points at each drag start. Each recomposition creates new copies, and the
        // Canvas reads those.
        var pointsRef = points
        // The gesture blocks restart only when isButtonVisible changes, so this holder lets them
        // read the newest points list at each drag start.
        val latestPoints = rememberUpdatedState(points)
        // A value of -1 means the current drag did not start on a point, so the drag scrubs
        // playback instead.
        var draggedIndex = -1
        val playbackPosition = editorViewModel.playheadPosition.collectAsState()

        val radius = pointRadiusDp.toFloat()
        // The pointer input sits before the padding and the Canvas after it. Touch positions
        // therefore include the inset, and the points do not. A touch at (116, 66) maps to the
        // point space position (100, 50).
        val inset = Offset(radius, radius)
        val modifier = Modifier
            .fillMaxSize()
            .pointerInput(isButtonVisible) {
                // A tap seeks to its x position and never selects or moves a point.
                detectTapGestures { offset ->
                    seekByDrag(offset, this)
                }
            }
            .pointerInput(isButtonVisible) {
                // At drag start, the first point within the radius of the inset-adjusted touch is
                // chosen. Where points overlap, the lowest index wins.
                detectDragGestures(
                    onDragStart = { start ->
                        pointsRef = latestPoints.value
                        draggedIndex = pointsRef.indexOfFirst { (it - (start - inset)).getDistance() <= radius }
                    },
                    onDragEnd = { draggedIndex = -1 },
                    onDrag = { change, _ ->
                        if (draggedIndex == -1) {
                            // Dragging from empty space scrubs continuously by feeding every
                            // pointer position to seekByDrag.
                            seekByDrag(change.position, this)
                        } else {
                            // Builds a new list with the moved point rather than writing into the
                            // list that came from curveState. The next line reports the same
                            // position outward.
                            pointsRef = ArrayList(pointsRef).also { it[draggedIndex] = change.position - inset }
                            onPointChange(draggedIndex, change.position - inset)
                        }
                    }
                )
            }
            .padding(
                start = (radius / Resources.getSystem().displayMetrics.density).dp,
                top = (radius / Resources.getSystem().displayMetrics.density).dp,
                end = (radius / Resources.getSystem().displayMetrics.density).dp,
                bottom = (radius / Resources.getSystem().displayMetrics.density).dp
            )

        // If totalDurationState is 0, the float division gives NaN for a playhead of 0, so every
        // point is gray. A positive playhead gives Infinity, so every point is white.
        Canvas(modifier = modifier) {
            // The playbackPosition value is scaled from the total duration to the canvas width and
            // compared with each point's x. Points at or before it are drawn white, and the rest
            // are drawn gray.
            val progress = playbackPosition.value.toFloat() / editorViewModel.totalDurationState.value.toFloat() * size.width

            /*Draw points as circles*/
            pointsRef.forEach { point ->
                drawCircle(
                    color = if (point.x <= progress) Color.White else Color.Gray,
                    radius = radius,
                    center = point
                )
            }
        }
    }

    @Composable
    fun renderIconButton() {
        // The icon follows isPlayingState, and the tap plays or pauses.
        val icon = if (editorViewModel.isPlayingState.collectAsState().value) ButtonConstants.pauseIcon else ButtonConstants.playIcon
        // The click reads isPlayingState.value at tap time, so it toggles from the current state
        // rather than the last composed one.
        chartState.IconButton(
            IconAttributeModel(icon, iconSizeType = IconSizeType.md, color = Color.White),
            onClick = { if (editorViewModel.isPlayingState.value) listener.pause() else listener.play() }
        )
    }

    @Composable
    fun renderSaveRow() {
        // The whole row, icon and label together, is the tap target for curveState.save.
        Row(
            modifier = Modifier.clickable { curveState.save() },
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(4f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            chartState.IconButton(IconAttributeModel(ButtonConstants.saveIcon))
            chartState.TextItem(
                TextAttributeModel(AppSettings.languageStrings.save_sam, TextStyles.label, textColor = Color.White)
            )
        }
    }

    @Composable
    fun renderDuration() {
        // This value is collected, so the right-hand figure updates while the left-hand figure
        // stays at the constructor snapshot.
        val newDuration = curveState.currentValue.collectAsState()

        Row(
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(4f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // String.format uses the default locale, so the decimal separator can be a comma.
            val text1 = "Duration: ${String.format("%.1f", (duration.toFloat() / 1E6).toFloat())}s "
            chartState.TextItem(
                TextAttributeModel(text1, TextStyles.regular, textColor = AppSettings.strings.textSecondary)
            )
            chartState.IconButton(
                IconAttributeModel(
                    ButtonConstants.arrowIcon,
                    iconSizeType = IconSizeType.xxs
                )
            )
            // The value is converted to Long before dividing, so any fraction is dropped first.
            // For example, 7_200_000 shows as " 7.2s".
            val text2 = " ${String.format("%.1f", (newDuration.value.toLong() / 1E6).toFloat())}s"
            chartState.TextItem(
                TextAttributeModel(text2, TextStyles.regular, textColor = AppSettings.strings.textPrimary)
            )
        }
    }

    @Composable
    fun renderFooter() {
        // Calls the same onBack as the header's dismiss button.
        chartState.IconButton(IconAttributeModel(ButtonConstants.doneIcon), onClick = { onBack() })
    }

    @Composable
    fun renderSliders() {

        val modifier = Modifier
            .fillMaxWidth()
            .height(AppSettings.scaleDimension(24f))

        // Places the duration text at the start, a 24-wide play/pause button in the center and the
        // add/delete beat button at the end.
        Box(
            modifier = modifier
        ) {
            Row(modifier = Modifier.align(Alignment.CenterStart)) {
                renderDuration()
            }
            Row(modifier = Modifier.width(AppSettings.scaleDimension(24f)).align(Alignment.Center)) {
                renderIconButton()
            }
            Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                renderBeatButtons()
            }
        }
    }
}
