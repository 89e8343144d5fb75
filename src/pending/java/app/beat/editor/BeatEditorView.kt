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
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.draranor.editor.data.enums.IconSizeType
import app.editor.viewmodel.EditorViewModel
import app.editor.viewmodel.EditorListener
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.ui.master.EditorComponents
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.editor.model.AppTheme

class BeatEditorView(
    private val editorViewModel: EditorViewModel,
    private val listener: EditorListener,
    private val onBack: () -> Unit
) {
    private val chartState = EditorComponents()
    private val curveState = CurveState(editorViewModel)
    /**
     * Read once at construction. renderDuration shows this fixed value next to the live
     * currentValue.
     */
    private val duration = curveState.currentValue.value.toLong()
    private val pointRadiusDp = 16

    var tempStart: Int = 0
    var tempEnd: Int = 0

    /**
     * Runs once per instance, before any render function is called.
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

        val leftLimit = pointRadiusDp.toFloat()
        // A touch inside the left inset is dropped rather than clamped to zero. There is no
        // matching check on the right edge.
        if (offset.x - leftLimit < 0) return
        // Fraction of the width between the two insets, scaled to the duration. With a duration of
        // 10,000,000, a width of 332 px and offset.x 166: (166 − 16) / (332 − 32) = 0.5, so it
        // seeks to 5,000,000.
        val newPosition = editorViewModel.getDuration().toDouble() * (offset.x - leftLimit) / (scope.size.width - leftLimit * 2f)
        editorViewModel.seekTo(newPosition.toLong())
    }

    @Composable
    fun renderHeader() {
        chartState.DismissButton { onBack() }
    }

    @Composable
    fun renderBeatButtons() {
        // A selectedIndex of -1 means no beat is selected. The same toggleBeat call serves both
        // labels.
        val label = if (curveState.selectedIndex.value == -1) "Add beat" else "Delete Beat"
        val icon =
            if (curveState.selectedIndex.value == -1) ButtonConstants.addIcon else ButtonConstants.deleteIcon

        Row(
            modifier = Modifier
                .clickable { curveState.toggleBeat() }
                .width(AppTheme.scaledDp(84f))
                .height(AppTheme.scaledDp(20f))
                .background(
                    color = Color(0xFF2D3640), RoundedCornerShape(AppTheme.scaledDp(2f))
                )
                .padding(horizontal = AppTheme.scaledDp(4f), vertical = AppTheme.scaledDp(2f)),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.scaledDp(4f), Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.size(AppTheme.scaledDp(16f))) {
                chartState.IconButton(
                    IconAttributeModel(icon, color = Color.White)
                )
            }
            chartState.TextItem(
                TextAttributeModel(label, TextStyles.regular, color = Color.White)
            )
        }
    }

    @Composable
    fun renderControls(
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().height(AppTheme.scaledDp(60f))
                .padding(horizontal = AppTheme.scaledDp(16f))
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
            TextAttributeModel(AppTheme.strings.title, TextStyles.title, color = Color.White)
        )
    }

    @Composable
    fun renderScreen() {
        Column {
            Column(modifier = Modifier.fillMaxWidth().height(AppTheme.scaledDp(277f))) {
                renderContent()
            }
        }
        renderHeader()
    }

    @Composable
    fun renderContent() {
        Column(
            modifier = Modifier.fillMaxWidth().height(AppTheme.scaledDp(277f))
                .background(Color(0xFF181F26))
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().height(AppTheme.scaledDp(217f))
                    .padding(horizontal = AppTheme.scaledDp(16f))
                    .padding(top = AppTheme.scaledDp(12f)),
                verticalArrangement = Arrangement.spacedBy(AppTheme.scaledDp(16f))
            ) {
                renderSliders()
                renderPoints()
            }
            renderControls()
        }
    }

    @Composable
    fun renderPoints() {
        val pointsList = curveState.pointsX.collectAsState()
        val pointsRgb = curveState.pointsY.collectAsState()
        val isButtonVisible = curveState.isButtonVisible.collectAsState()
        // zip stops at the shorter list. An index here matches the same index in pointsX and
        // pointsY, and updatePoint receives that index.
        val scopePoints = ArrayList((pointsList.value zip pointsRgb.value).map { Offset(it.first, it.second) })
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
        // composition that launched them until isButtonVisible changes. Each recomposition creates
        // new copies, and the Canvas reads those.
        var pointsRef = points
        var draggedIndex = -1
        val playbackPosition = editorViewModel.playbackPosition.collectAsState()

        val radius = pointRadiusDp.toFloat()
        // The padding is `radius` pixels on every side, since radius / density converts pixels to
        // dp. It comes after pointerInput, so touch offsets and scope.size include the inset,
        // which seekByDrag subtracts on both sides.
        val modifier = Modifier
            .fillMaxSize()
            .pointerInput(isButtonVisible) {
                detectTapGestures { offset ->
                    seekByDrag(offset, this)
                }
            }
            .pointerInput(isButtonVisible) {
                detectDragGestures(
                    onDragStart = { start ->
                        draggedIndex = pointsRef.indexOfFirst { (it - start).getDistance() <= radius }
                    },
                    onDragEnd = { draggedIndex = -1 },
                    onDrag = { change, _ ->
                        if (draggedIndex == -1) {
                            seekByDrag(change.position, this)
                        } else {
                            // The list is copied before the replacement, so the list passed in by
                            // renderPoints is never mutated.
                            pointsRef = ArrayList(pointsRef).also { it[draggedIndex] = change.position }
                            onPointChange(draggedIndex, change.position)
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

        Canvas(modifier = modifier) {
            // The raw playbackPosition value is compared with each point's x. Points at or before
            // it are drawn white, and the rest are drawn gray.
            val progress = playbackPosition.value.toFloat()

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
        // The icon follows isPlayingState, but the tap calls showDialog(null) rather than changing
        // playback.
        val icon = if (editorViewModel.isPlayingState.collectAsState().value) ButtonConstants.pauseIcon else ButtonConstants.playIcon
        chartState.IconButton(
            IconAttributeModel(icon, size = IconSizeType.md, color = Color.White),
            listener = { listener.showDialog(null) }
        )
    }

    @Composable
    fun renderSaveRow() {
        Row(
            modifier = Modifier.clickable { curveState.save() },
            horizontalArrangement = Arrangement.spacedBy(AppTheme.scaledDp(4f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            chartState.IconButton(IconAttributeModel(ButtonConstants.saveIcon))
            chartState.TextItem(
                TextAttributeModel(AppTheme.strings.saveLabel, TextStyles.label, color = Color.White)
            )
        }
    }

    @Composable
    fun renderDuration() {
        val newDuration = curveState.currentValue.collectAsState()

        Row(
            horizontalArrangement = Arrangement.spacedBy(AppTheme.scaledDp(4f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Divides by one million and keeps one decimal, so 12,345,678 becomes "12.3".
            // String.format uses the default locale, so the separator may be a comma.
            val text1 = "Duration: ${String.format("%.1f", (duration.toFloat() / 1E6).toFloat())}s "
            chartState.TextItem(
                TextAttributeModel(text1, TextStyles.regular, color = AppTheme.colors.textSecondary)
            )
            chartState.IconButton(
                IconAttributeModel(
                    ButtonConstants.arrowIcon,
                    size = IconSizeType.xxs
                )
            )
            // Same formatting as above, but this value is read live from currentValue.
            val text2 = " ${String.format("%.1f", (newDuration.value.toLong() / 1E6).toFloat())}s"
            chartState.TextItem(
                TextAttributeModel(text2, TextStyles.regular, color = AppTheme.colors.textPrimary)
            )
        }
    }

    @Composable
    fun renderFooter() {
        chartState.IconButton(IconAttributeModel(ButtonConstants.doneIcon), listener = { onBack() })
    }

    @Composable
    fun renderSliders() {

        val modifier = Modifier
            .fillMaxWidth()
            .height(AppTheme.scaledDp(24f))

        Box(
            modifier = modifier
        ) {
            Row(modifier = Modifier.align(Alignment.CenterStart)) {
                renderDuration()
            }
            Row(modifier = Modifier.width(AppTheme.scaledDp(24f)).align(Alignment.Center)) {
                renderIconButton()
            }
            Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                renderBeatButtons()
            }
        }
    }
}
