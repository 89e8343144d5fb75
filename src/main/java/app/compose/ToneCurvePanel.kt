/*
 * Builds a Compose panel for editing a tone curve: a row of reset and apply actions above a canvas
 * that draws the curve's points joined by lines and lets the user drag one point up or down. The
 * points come from the model's separate x and y lists, which are zipped into canvas offsets. A
 * press selects the nearest point and a vertical drag moves it. Each move is passed to
 * CurvePointsUpdater with the full point list and the moved index. Reset and restore run
 * OwnerCleanupAction on the panel, while apply and the close button call onCloseView.
 */
package app.compose

import android.content.res.Resources
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import app.state.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow
import app.filter.adjustment.ToneCurveModel
import app.editor.model.IconAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType
import app.AppSettings

/**
 * Holds the editor built from the shared tone-curve flow together with the panel callbacks; each
 * draw method reads the model through observeAsState, so its content recomposes when those values
 * change.
 */
class BrightnessPanel(
    toneCurveModel: MutableStateFlow<ToneCurveModel>,
    val onCloseView: () -> Unit,
    val onAdjustmentChange: () -> Unit
) {
    private val buttonFactory = ComponentFactory2()
    private val actionButton = EditorComponents()
    /**
     * Wraps the flow passed in; every point list and flag the panel draws is read from this one
     * object.
     */
    val model = ToneCurveEditor(toneCurveModel)
    private val layoutFactory = ModifierFactory()

    @Composable
    fun drawPointToggle(
        color: Color, selected: Boolean,
        onClick: () -> Unit
    ) {
        val spacingSmall = AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2)

        // Clicks show no ripple because indication is null; remember keeps one interaction source
        // across recompositions.
        Box(
            modifier = Modifier
                .padding(spacingSmall)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            // Box stacks its children in order, so the selection mark is drawn first and the
            // bordered color dot sits on top of it.
            if (selected) {
                actionButton.IconButton(
                    IconAttributeModel(
                        ButtonConstants.SELECTED_MARK,
                        iconSizeType = IconSizeType.lg,
                        color = AppSettings.strings.selectionTint
                    )
                )
            }
            // Círculo com borda que mostra a cor do ponto
            Box(
                modifier = Modifier
                    .padding(AppSettings.scaleDimension(2f))
                    .border(
                        AppSettings.scaleDimension(1f),
                        AppSettings.strings.borderColor.copy(alpha = 0.5f),
                        CircleShape
                    )
            ) {
                actionButton.IconButton(
                    IconAttributeModel(
                        ButtonConstants.COLOR_DOT,
                        iconSizeType = IconSizeType.md,
                        color = color
                    )
                )
            }
        }
    }



    @Composable
    fun drawCurvePoints() {
        // LÓGICA UI (Zip): Combinando Lista X e Lista Y
        val xList = model.xPoints.observeAsState().value
        val yList = model.yPoints.observeAsState().value
        val isLinked by model.isLinked.observeAsState()

        // Cria a lista de coordenadas para o Canvas
        val coords = xList.zip(yList) { x, y -> Offset(x.toFloat(), y.toFloat()) }

        // The moved point goes into the selected curve's lists (from the model's points now: the
        // drag keeps this callback past later compositions), which reports the change
        val onPointMove: (Int, Float) -> Unit = { index, newY ->
            val points = model.xPoints.value.zip(model.yPoints.value) { x, y -> Offset(x.toFloat(), y.toFloat()) }
            CurvePointsUpdater(this).invoke(points.toMutableList().also { it[index] = it[index].copy(y = newY) }, index)
        }

        // isLinked is used only as the canvas's gesture key, so toggling it restarts the press and
        // drag handlers. zip limits coords to the shorter of the x and y lists, and the canvas's
        // point indices count within that list.
        drawCurveCanvas(isLinked, coords, onPointMove)
    }

    @Composable
    fun drawContent() {
        // Places the action buttons above the curve in a top-aligned column.
        Column(
            modifier = layoutFactory.sliderRowModifier(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            drawActionButtons()
            drawCurvePoints()
        }
    }


    @Composable
    fun drawCurveCanvas(
        isLinked: Boolean,
        points: List<Offset>,
        onPointChange: (Int, Float) -> Unit
    ) {
        // These are plain locals, not remembered. Each composition starts again from the points
        // passed in, while the gesture blocks keep the variables of the composition that started
        // them until isLinked changes.
        var currentPoints = points
        var selectedIndex = -1

        // Dividing by the system density and then converting back with toPx gives raw pixels. At
        // density 2.75, 100/2.75 ≈ 36.4 dp, and toPx turns that back into 100 px. The insets are
        // therefore 100 px start, 60 px end, 100 px bottom and 20 px top.
        val paddingStart = 100f / Resources.getSystem().displayMetrics.density
        val paddingEnd = 60f / Resources.getSystem().displayMetrics.density
        val paddingBottom = 100f / Resources.getSystem().displayMetrics.density

        // pointerInput comes before padding, so press positions include the insets. Subtracting
        // the 100 px start and 20 px top offsets maps them into the drawing area where the points
        // lie. The point nearest in straight-line distance is selected; an empty list leaves -1,
        // so drags are ignored.
        Canvas(
            modifier = Modifier
                .fillMaxWidth(1f)
                .pointerInput(isLinked) {
                    // Seleciona o ponto mais próximo do toque
                    detectTapGestures(onPress = { position ->
                        selectedIndex = currentPoints.indices
                            .minByOrNull { (currentPoints[it] - (position - Offset(paddingStart.dp.toPx(), (20f / Resources.getSystem().displayMetrics.density).dp.toPx()))).getDistance() } ?: -1
                    })
                }
                .pointerInput(isLinked) {
                    // Move verticalmente o ponto selecionado
                    detectVerticalDragGestures { _, dragAmount ->
                        if (selectedIndex >= 0) {
                            // dragAmount is in pixels and positive downward, so a 12 px downward
                            // drag turns y = 200 into 212; x never changes.
                            val newY = currentPoints[selectedIndex].y + dragAmount
                            currentPoints = currentPoints.toMutableList().also {
                                it[selectedIndex] = it[selectedIndex].copy(y = newY)
                            }
                            // The local copy is updated first so the next drag event builds on the
                            // moved position; the caller then receives the index and the absolute
                            // new y.
                            onPointChange(selectedIndex, newY)
                        }
                    }
                }
                .padding(
                    start = paddingStart.dp,
                    top = (20f / Resources.getSystem().displayMetrics.density).dp,
                    end = paddingEnd.dp,
                    bottom = paddingBottom.dp
                )
        ) {
            // With fewer than two points the range is empty and no line is drawn. The 8 px circles
            // are drawn after the lines, so they sit on top.
            for (i in 0 until currentPoints.size - 1) {
                drawLine(AppSettings.strings.borderColor, currentPoints[i], currentPoints[i + 1])
            }
            currentPoints.forEach { point ->
                drawCircle(AppSettings.strings.selectionTint, radius = 8f, center = point)
            }
        }
    }



    @Composable
    fun drawPanel() {
        Box { drawContent() }
        // The close button is emitted after the box, outside it, and only calls onCloseView.
        actionButton.ActionButton(onClick = { onCloseView() })
    }


    @Composable
    fun drawHeader() {

        val canReset = model.canReset.observeAsState()

        // canReset is passed as the restore icon's flag, and the icon's click runs
        // OwnerCleanupAction on this panel.
        val headerInfo = buttonFactory.createLargeIcon(ButtonConstants.RESTORE, canReset.value)
        actionButton.IconButton(
            headerInfo,
            onClick = { OwnerCleanupAction(this).invoke() }
        )
    }

    @Composable
    fun drawActionButtons() {
        // Reads canReset, so the header slot composes drawHeader only while a reset is possible.
        // Reset runs the same OwnerCleanupAction as the header, and apply only closes the panel.
        val isHeaderVisible = model.canReset.observeAsState()
        val resetButtonInfo = buttonFactory.createLargeIcon(ButtonConstants.RESET, true)
        val applyButtonInfo = buttonFactory.createLargeIcon(ButtonConstants.APPLY, true)
        actionButton.SwipeRow(
            resetButtonInfo,
            { OwnerCleanupAction(this).invoke() },
            { if (isHeaderVisible.value) drawHeader() },
            applyButtonInfo,
            { onCloseView() }
        )

    }


}
