package dalrodor

import android.content.res.Resources
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.sp
import app.AppSettings
import kotlin.math.roundToInt

/**
 * The step slider's state: a track [trackWidth] pixels wide with [stepCount] evenly spaced steps,
 * the thumb at [offsetState] pixels from the track's start, and one label a step.
 */
class DalroDorViewModel(
    val trackWidth: Float,
    val stepCount: Int,
    initialIndex: Int,
    val labels: List<String>
) {
    val thumbRadius = 24f * Resources.getSystem().displayMetrics.density
    val trackHeight = thumbRadius / 2
    val labelWidth = thumbRadius / 2
    val stepSpacing = trackWidth / (stepCount - 1).coerceAtLeast(1)
    val enabled = stepCount > 1
    val offsetState = mutableStateOf(initialIndex * stepSpacing)

    /** Moves the thumb to the nearest step and returns that step's index. */
    fun snapToStep(): Int {
        val index = (offsetState.value / stepSpacing).roundToInt().coerceIn(0, stepCount - 1)
        offsetState.value = index * stepSpacing
        return index
    }
}

/**
 * A slider that stops on steps: dragging moves the thumb, releasing it snaps to the nearest step
 * and reports that step's index through [onChange].
 */
class DalroDor(val viewModel: DalroDorViewModel, val onChange: (Int) -> Unit) {
    val thumbRadius: Float get() = viewModel.thumbRadius
    val tickRadius: Float = 2f * Resources.getSystem().displayMetrics.density

    @Composable
    fun Content() {
        val isDragged = remember { mutableStateOf(false) }
        val density = LocalDensity.current
        Column {
            Canvas(
                modifier = Modifier
                    .width(with(density) { viewModel.trackWidth.toDp() })
                    .height(with(density) { (thumbRadius * 2).toDp() })
                    .pointerInput(Unit) {
                        detectDragGestures(
                            onDragEnd = {
                                isDragged.value = false
                                onChange(viewModel.snapToStep())
                            },
                            onDrag = SliderInteractionHandler(this@DalroDor, isDragged)
                        )
                    },
                onDraw = SliderTrackDrawer(this@DalroDor, viewModel.offsetState)
            )
            Row(
                modifier = Modifier.width(with(density) { viewModel.trackWidth.toDp() }),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                viewModel.labels.forEach { label ->
                    Text(text = label, color = AppSettings.strings.textSecondary, fontSize = 10.sp)
                }
            }
        }
    }
}
