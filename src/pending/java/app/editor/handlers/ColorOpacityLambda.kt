/*
 * Handles either a shadow opacity change on a TextAdjustPanel (classType 0) or a drag position on
 * a DalroDor slider (any other type), returning Unit in both cases.
 */
package app.editor.handlers

import app.editor.text.TextUIModel
import com.draranor.editor.data.enums.ColorSelectionType
import dalrodor.DalroDor
import geometry.OffsetValue

class ColorOpacityLambda(val context:Any,val classType:Int) :Function1<Any,Any>{
    override fun invoke(p1: Any): Any {
        return when(classType) {
            0 -> (context as TextAdjustPanel).let{viewModel ->
                val opacity = p1 as Float
                // Opacity is written straight into the shadow state only when a shadow color is
                // selected, while the change callback runs regardless.
                if ((viewModel.textContainerUtils.stateHolder.value as TextUIModel).shadowUIModel.colorSelectionType.value != ColorSelectionType.None) {
                    (viewModel.textContainerUtils.stateHolder.value as TextUIModel).shadowUIModel.opacity.value = opacity
                }
                viewModel.onChangedCallback.invoke()

            }
            else ->(context as DalroDor).let{slider->
                val offVal = p1 as OffsetValue
                val state = slider.state
                // x coordinate is kept in the upper 32 bits of the packed value
                val index = state.nearestIndex(Float.fromBits((offVal.packedValue shr 32).toInt()), 3 * state.itemWidth)
                // The thumb snaps to the chosen index, e.g. index 3 with stepWidth 20 puts it at
                // 60.
                state.thumbOffset.value = index * state.stepWidth
                state.selectedIndex.value = index
                // onValueChange is optional, and when it is null the slider state still updates
                // silently.
                slider.onValueChange?.invoke((state.selectedIndex.value as Number).toInt())
                Unit
            }
        }

    }
}
