/*
 * Updates one media item's selection flows according to the view model's pick mode, then passes
 * the item to the UI state's onItemSelected when that state is not null.
 */
package app.mediapicker.ui2

import com.draranor.mediaPicker.data.enums.PickMode
import model.MediaItem2

class ToggleSelectionAction(
    val viewModel: MediaPickerContent,
    val item: MediaItem2
) : () -> Any {
    override fun invoke(): Any {
        val pickMode = viewModel.pickMode
        val isSelectedFlow = item.isSelected
        val selectionCountFlow = item.selectionCount

        if (pickMode === PickMode.BATCH_MULTIPLE) {
            // Batch mode keeps the item selected and counts repeated picks
            isSelectedFlow.value = true
            selectionCountFlow.value = selectionCountFlow.value + 1
        } else {
            // In any other mode the flag flips, so a second call deselects the item, and the
            // selection count is left unchanged.
            isSelectedFlow.value = isSelectedFlow.value.not()
        }

        val listener = viewModel.uiState
        listener?.onItemSelected(item)

        return Unit
    }
}
