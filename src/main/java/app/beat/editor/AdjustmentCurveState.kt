package app.beat.editor

import app.device.AnalyticsLogger
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import viewmodel.EditorViewModel
import com.draranor.editor.data.enums.AdjustmentCurveType
import app.state.MutableState as MutableStateHolder
import app.state.StateHolder
import app.state.StateUtils
import waveform.VolumeEnvelope

/**
 * Holds the state of the adjustment curve editor.
 */
class AdjustmentCurveState(editorViewModel: EditorViewModel) {
    val editorViewModel: EditorViewModel
    val redCurveX: StateHolder<List<Float>>
    val redCurveY: StateHolder<List<Float>>
    val enabled: MutableStateHolder<Boolean>
    val points: MutableStateHolder<List<Float>>
    val pointsRgb: MutableStateHolder<List<Float>>
    val selectedIndex: MutableState<Int>
    val selectedPoint: MutableState<Any?>
    val currentValue: MutableStateHolder<Long>
    val curveInterpolator: VolumeEnvelope

    init {
        // Default curve: three points at x 0, 127.5 and 255, all at y 127.5, a flat midline.
        this.redCurveX = StateUtils.createState(listOf(0.0f, 127.5f, 255.0f))
        this.redCurveY = StateUtils.createState(listOf(127.5f, 127.5f, 127.5f))
        this.editorViewModel = editorViewModel
        StateUtils.createState(false)
        this.enabled = StateUtils.createState(false)
        StateUtils.createState(AdjustmentCurveType.RGB)
        this.points = StateUtils.createState(listOf(0.0f, 127.5f, 255.0f))
        this.pointsRgb = StateUtils.createState(listOf(127.5f, 127.5f, 127.5f))
        this.selectedIndex = mutableStateOf(-1)
        this.selectedPoint = mutableStateOf(null)
        this.currentValue = StateUtils.createState(0L)
        this.curveInterpolator = VolumeEnvelope(this.points, this.pointsRgb, editorViewModel)
        val mutable1 = this.points
        val list1 = this.redCurveX.getValue()
        // points and pointsRgb are reset from redCurveX and redCurveY, which hold the same
        // defaults.
        mutable1.setValue(list1)
        val mutable2 = this.pointsRgb
        val list2 = this.redCurveY.getValue()
        mutable2.setValue(list2)
        // enabled starts false, so this toggle leaves it true and builds the envelope before the
        // first value is computed.
        this.toggleEnabled()
        this.updateCurrentValue()
    }

    /**
     * Computes the value at the view model's duration: the enclosing step's cumulative level plus
     * the elapsed part of the next step's level.
     */
    fun updateCurrentValue() {
        val duration = this.editorViewModel.getDuration()
        val interpolator = this.curveInterpolator
        val step = interpolator.stepMicros
        // This is the step containing the duration. A duration of 2500 with stepMicros 1000 gives
        // index 2 and 500 left over.
        val index = (duration / step).toInt()
        var value = 0L
        try {
            value = (interpolator.cumulativeLevels[index] as Number).toLong()
            // The last step has no successor, so its cumulative level is used unchanged.
            if (index < interpolator.cumulativeLevels.size - 1) {
                // Add the part of the next step that has already elapsed
                val offset = (duration - index * step).toFloat()
                value += (offset * (interpolator.envelope[index + 1] as Number).toFloat()).toLong()
            }
        } catch (ex: Exception) {
            val logger = AnalyticsLogger.firebaseService
            if (logger != null) {
                logger.logError(ex)
            }
        }
        // The value is always written, including after a failure.
        this.currentValue.setValue(value)
    }

    fun toggleEnabled(): Unit {
        val currentEnabled = this.enabled.getValue()
        if (currentEnabled) {
            this.enabled.setValue(false)
        } else {
            this.enabled.setValue(true)
        }
        // Both transitions rebuild the envelope and recompute the value.
        this.curveInterpolator.rebuildEnvelope()
        this.updateCurrentValue()
    }

    // The beat editor's names for the curve: x and y of its points, and whether its buttons show.
    val pointsX get() = points
    val pointsY get() = pointsRgb
    val xValues get() = points
    val yValues get() = pointsRgb
    val isButtonVisible get() = enabled

    /** A point taken out of the curve, which the next add puts back. */
    val pendingPoint: MutableState<Pair<Float, Float>?> = mutableStateOf(null)

    /**
     * Add beat puts the point taken out last back in x order and selects it; Delete beat takes the
     * selected point out (never the first or last) and keeps it for the next add.
     */
    fun toggleBeat() {
        val index = selectedIndex.value
        val xs = points.getValue()
        val ys = pointsRgb.getValue()
        if (index == -1) {
            val pending = pendingPoint.value ?: return
            val point = androidx.compose.ui.geometry.Offset(pending.first, pending.second)
            val sorted = (xs.zip(ys) { x, y -> androidx.compose.ui.geometry.Offset(x, y) } + point)
                .sortedWith(PointXComparator<androidx.compose.ui.geometry.Offset>())
            points.setValue(sorted.map { it.x })
            pointsRgb.setValue(sorted.map { it.y })
            selectedIndex.value = sorted.indexOf(point)
            commitChanges()
        } else if (index != 0 && index != xs.size - 1) {
            pendingPoint.value = Pair(xs[index], ys[index])
            points.setValue(xs.filterIndexed { i, _ -> i != index })
            pointsRgb.setValue(ys.filterIndexed { i, _ -> i != index })
            selectedIndex.value = -1
            commitChanges()
        }
    }

    fun updatePoint(index: Int, offset: androidx.compose.ui.geometry.Offset) {
        points.setValue(points.getValue().toMutableList().also { it[index] = offset.x })
        pointsRgb.setValue(pointsRgb.getValue().toMutableList().also { it[index] = offset.y })
        commitChanges()
    }

    // The changed curve gives new speeds and so a new value at the playhead.
    fun commitChanges() {
        curveInterpolator.rebuildEnvelope()
        updateCurrentValue()
    }

    fun save() {
        editorViewModel.save()
    }
}
