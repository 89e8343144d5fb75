/*
 * Runs one action per kind. Kind 0 switches the tone curve panel to the Red channel. Kind 1 hides
 * the filter progress and rebinds the current filter cell with a new CurveEditorCallback. Kind 2
 * clears the text border fill. Any other kind changes nothing and returns the text's background
 * color UI model.
 */
package app.compose

import com.draranor.editor.data.enums.AdjustmentCurveType
import com.draranor.editor.data.enums.ColorSelectionType
import app.editor.filter.CurveEditorCallback
import app.editor.filter.FilterView
import app.editor.handlers.TextStyleControls
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import viewmodel.TextViewModel

/**
 * Runs one of several actions on [target], picked by [kind].
 */
class ToneCurveCallback(private val target: Any, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> { (target as ToneCurvePanel).model.selectCurveType(AdjustmentCurveType.Red) }
        1 -> {
            with((target as FilterView).viewModel) {
                // Progress is hidden before the current cell state is bound again.
                showProgress.value = false
                bindFilterCell(filterCellState.value, CurveEditorCallback(this))
            }
            Unit
        }

        2 -> {
            with(target as TextStyleControls) {
                // The selection is set to None before the solid color, gradient, opacity and
                // brightness are reset, and onChangedCallback fires once after all of these
                // setters.
                textContainerUtils.stateHolder.value.borderUIModel.selectionType.value =
                    ColorSelectionType.None
                textContainerUtils.setSolidColor(ColorModel())
                textContainerUtils.setSolidGradient(GradientModel())
                textContainerUtils.setSolidOpacity(0f)
                textContainerUtils.setSolidBrightness(0f)
                onChangedCallback()
            }
            Unit
        }
        else -> (target as TextViewModel).state.textModel.styleModel.bgColorUIModel
    }
}
