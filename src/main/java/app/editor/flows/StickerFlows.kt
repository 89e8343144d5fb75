/*
 * Broadcasts sticker gestures and overlay commands as unbuffered shared flows. Button actions go
 * through emitButtonAction, which pairs each action with a toggle kept in this object. As a
 * result, every caller shares one alternating state, whatever action it sends.
 */
package app.editor.flows

import androidx.compose.ui.geometry.Offset
import com.draranor.editor.data.enums.SelectionOverlayButtons
import kotlinx.coroutines.flow.MutableSharedFlow

object StickerFlows {
    // rotation flow
    private val _rotationFlow = MutableSharedFlow<Offset>()
    val rotationFlow = _rotationFlow

    private val _scaleFlow = MutableSharedFlow<Offset>()
    val scaleFlow = _scaleFlow

    private val _flipFlow = MutableSharedFlow<Unit>()
    val flipFlow = _flipFlow

    private val _opacityFlow = MutableSharedFlow<Float>()
    val opacityFlow = _opacityFlow

    private val _sliderFlow = MutableSharedFlow<Float>()
    val sliderFlow = _sliderFlow

    private val _buttonsFlow = MutableSharedFlow<Pair<SelectionOverlayButtons, Boolean>>()
    val buttonsFlow = _buttonsFlow

    private val _deleteFlow = MutableSharedFlow<Unit>()
    val deleteFlow = _deleteFlow

    /**
     * Both emitters suspend until the current collectors receive the value; with no collectors
     * they return at once.
     */
    suspend fun emitSliderValue(value: Float) = _sliderFlow.emit(value)
    suspend fun emitOpacityValue(value: Float) = _opacityFlow.emit(value)
    private var isOverlayEnabled = true
    /**
     * The toggle flips before emitting. Starting from true, the first call sends (action, false)
     * and the next sends (action, true), regardless of which action is passed.
     */
    suspend fun emitButtonAction(action: SelectionOverlayButtons) {

        isOverlayEnabled = !isOverlayEnabled

        val pair = Pair(action, isOverlayEnabled)

        _buttonsFlow.emit(pair)
    }
}
