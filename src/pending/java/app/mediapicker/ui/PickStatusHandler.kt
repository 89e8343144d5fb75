/*
 * Turns a pick status for one file into calls on the owner's listener. Each call is skipped when
 * the listener is null.
 */
package app.mediapicker.ui

import Gc.r_2
import app.mediapicker.model.MediaItem2
import com.draranor.mediaPicker.data.enums.FilePickStatus
import com.draranor.mediaPicker.data.enums.PickMode

class PickStatusHandler(
    private val owner: MediaPickerScreen,
    private val file: MediaItem2
) : (FilePickStatus) -> Unit {
    override fun invoke(status: FilePickStatus) {
        when (status) {
            FilePickStatus.UN_PICKED -> {
                // Unpicking clears the selection only in SINGLE pick mode. In any other mode it
                // does nothing.
                if (owner.pickMode == PickMode.SINGLE) {
                    owner.listener?.clearSelection()
                }
            }

            FilePickStatus.PICKED -> {
                // Sends the listener the result of r_2.a for this handler's file.
                owner.listener?.setSelectedItems(
                    r_2.a(file)
                )
            }

            FilePickStatus.INDEX_CHANGED -> {
                // A change of index deselects every item, whichever file this handler holds.
                owner.listener?.deselectAll()
            }
        }
    }
}
