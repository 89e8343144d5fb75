/*
 * A single callback type whose behaviour is chosen by index, with args and other cast to the types
 * that index expects.
 */
package app.editor.filteradjust

import app.editor.handlers.TextContainerPanel
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.ColorSelectionType
import effects.EffectResult
import effects.EffectSource
import ui.IndexActions
import ui.IndexTarget

class ActionCallback(val args: Any, val index: Int) : (Any?) -> Any? {
    override operator fun invoke(other: Any?): Any? {
        return when (index) {
            0 -> {

                // Returns whether other has the same uuid as the view model's selected item.
                val viewModel:FilterAdjustIntermediateViewModel = args as FilterAdjustIntermediateViewModel
                val item:TimelineItem = other as TimelineItem
                item.uuid == (viewModel.selectedItem.value as TimelineItem).uuid


            }

            1 -> {
                // Forwards the target and the nullable int to IndexActions.applyIndex.
                IndexActions.applyIndex(args as IndexTarget, other as Int?)
            }
            2 -> {
                EffectResult(args as EffectSource)
            }
            else -> {
                // Any other index treats args as a text panel: the opacity is applied only when a
                // color selection exists, but the change callback always fires.
                val panel = args as TextContainerPanel
                val opacity=other as Float
                if(panel.textContainerUtils.stateHolder.value.labelUIModel.colorModel.colorSelection!=ColorSelectionType.None)
                    panel.textContainerUtils.stateHolder.value.labelUIModel.opacity.setOpacity(opacity)
                panel.onChangedCallback()
            }
        }
    }

}
