/*
 * Picks one of four bodies by kind and returns its result: a solid shadow color for a
 * TextAdjustPanel, input forwarding for an InputHandlerNode, a DisposeResult for a TrackedState,
 * or a clip rotation for a RotationRulerPanel. Each body casts both context and argument, so a
 * mismatched pair throws ClassCastException.
 */
package app.editor.handlers

import app.compose2.RotationRulerPanel
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.editor.text.TextUIModel
import com.draranor.editor.data.enums.ColorSelectionType
import input.InputEvent
import result.DisposeResult
import scope.EffectScope
import state.TrackedState
import ui.InputHandlerNode

// Several callbacks merged into one class; [kind] selects which body runs
class TextResetLambda(val context:Any,val kind:Int):Function1<Any,Any>{

        override fun invoke(p1: Any): Any {
            return when(kind){
                0 ->(context as TextAdjustPanel).let{viewModel ->
                    val color = p1 as ColorModel

                    (viewModel.textContainerUtils.stateHolder.value as TextUIModel).shadowUIModel.colorSelectionType.value = ColorSelectionType.ColorAsset
                    // Picking a solid color clears the shadow gradient, and a blur of exactly zero
                    // is raised to 100 while other blur values stay.
                    viewModel.textContainerUtils.setShadowColor(color)
                    viewModel.textContainerUtils.setShadowGradient(GradientModel())
                     if(((viewModel.textContainerUtils.stateHolder.value as TextUIModel).shadowUIModel.blur.value as Number).toFloat() == 0f){
                         viewModel.textContainerUtils.setShadowBlur(100f)
                     }

                    viewModel.onChangedCallback.invoke()

                }
                1 ->(context as InputHandlerNode).let {viewModel ->
                    val t = p1 as InputEvent
                    // Only the event payload is passed on, and the branch always returns true.
                    InputHandlerNode.handleInput(viewModel.handlerState,t.payload,viewModel.handlerConfig)
                    true
                }
                2 ->(context as TrackedState).let {viewModel ->
                    p1 as EffectScope
                    // The EffectScope cast only checks the argument type, and the result wraps the
                    // tracked state itself.
                    DisposeResult(viewModel)
                }
                else ->(context as RotationRulerPanel).let{panel ->
                    val f = p1 as Float
                    // The angle is truncated toward zero, so 1.9 becomes 1.
                    panel.basicViewModel.editorListener.setClipRotation(f.toInt(),false)
                }
            }
        }


}
