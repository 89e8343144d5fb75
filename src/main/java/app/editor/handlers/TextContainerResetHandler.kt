/*
 * Applies a gradient to a text shadow and notifies the panel. It marks the shadow as using a color
 * asset, replaces the solid shadow color with a default ColorModel and stores the gradient. If the
 * current radius is zero, it raises the blur to 100.
 */
package app.editor.handlers

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.editor.text.TextUIModel
import com.draranor.editor.data.enums.ColorSelectionType

class TextContainerResetHandler(private val viewModel:TextAdjustPanel):Function1<GradientModel,Unit> {
    override fun invoke(p1: GradientModel) {
        val textUIModel = viewModel.textContainerUtils.stateHolder.value as TextUIModel


        textUIModel.shadowUIModel.let{shadowUIModel ->
            shadowUIModel.shadowColorSelectionType.value = ColorSelectionType.ColorAsset

        viewModel.textContainerUtils.setShadowColor(ColorModel())

            viewModel.textContainerUtils.setShadowGradient(p1)
            val blur = (viewModel.textContainerUtils.stateHolder.value as TextUIModel).shadowUIModel.shadowRadius
            // Only a radius of exactly zero becomes blur 100, and any other value is kept.
            if ((blur.value as Number).toFloat() == 0f){
            viewModel.textContainerUtils.setShadowBlur(100f)
        }
            viewModel.onChangedCallback.invoke()


        }




    }
}
