/*
 * Routes one callback argument by type. Type 0 applies a gradient to a text border, and type 1
 * forwards a Float to an optional Float callback held as the context. Any other type moves the
 * editor cursor using a PositionRulerPanel's slider value.
 */
package app.editor.handlers

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.editor.text.TextUIModel
import com.draranor.editor.data.enums.ColorSelectionType
import app.position.PositionRulerPanel

class ColorResetHandler(val context:Any?,val type:Int) :Function1<Any,Any>{
    override fun invoke(p1: Any): Any {
        return when(type){
            0 -> (context as TextStyleControls).let{hostViewModel ->
                val gradient = p1 as GradientModel
                (hostViewModel.textContainerUtils.stateHolder.value as TextUIModel).borderUIModel.colorSelectionType.value = ColorSelectionType.ColorAsset


                // The solid color is reset to a default ColorModel before the gradient is stored.
                hostViewModel.textContainerUtils.setSolidColor(ColorModel())
                hostViewModel.textContainerUtils.setSolidGradient(gradient)
                // A border opacity of exactly zero becomes 10 and any other value is kept, and
                // brightness is then always set to 100.
                if(((hostViewModel.textContainerUtils.stateHolder.value as TextUIModel).borderUIModel.opacity.value as Number).toFloat() ==0f){
                    hostViewModel.textContainerUtils.setSolidOpacity(10f)
                }

                hostViewModel.textContainerUtils.setSolidBrightness(100f)
                hostViewModel.onChangedCallback.invoke()



            }


            1 ->
                (context as ((Float) -> Unit)?).let {viewModel->

                    val progress = p1 as Float
                    // A null context makes this branch do nothing and return Unit.
                    viewModel?.invoke(progress)
                    Unit
                }

            else ->(context as PositionRulerPanel).let {viewModel ->
                val newValue = p1 as Float
                // Both positions are truncated to whole numbers, e.g. a current value of 12.7
                // becomes 12f and a new value of 5.9 becomes 5.
                viewModel.basicViewModel.editorListener.moveCursor(viewModel.basicViewModel.sliderConfig.currentValue.toInt().toFloat(),newValue.toInt(),false)

            }
        }

    }



}
