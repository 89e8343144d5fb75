/*
 * Turns a pick status into a boolean for callback. UN_PICKED and INDEX_CHANGED send true, and
 * PICKED sends false. On PICKED it also hands the owner's listener, if there is one, a new
 * ArrayList built from selectedFiles.
 */
package app.mediapicker.ui

import app.listeners.MediaItemList
import com.draranor.mediaPicker.data.enums.FilePickStatus

class PickStatusCallback(
    private val callback: (Boolean) -> Unit,
    private val owner: MediaPickerScreen,
    private val selectedFiles: MediaItemList
) : (FilePickStatus) -> Unit {
    override fun invoke(status: FilePickStatus) {
        when (status) {
            FilePickStatus.UN_PICKED -> {
                callback.invoke(true)
            }


            FilePickStatus.PICKED -> {
                callback.invoke(false)
                // The ArrayList is built when PICKED arrives, so the listener gets the entries
                // selectedFiles holds at that moment.
                owner.listener?.setSelectedItems(
                    ArrayList(selectedFiles)
                )
            }

            FilePickStatus.INDEX_CHANGED -> {
                callback.invoke(true)
            }
        }
    }
}
