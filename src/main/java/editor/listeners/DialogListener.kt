package editor.listeners

import com.draranor.mediaPicker.data.enums.DialogType

/**
 * Listener for dialogs
 */
interface DialogListener {
    /**
     * Each callback receives the DialogType it refers to.
     */
    fun showDialog(dialogType: DialogType)
    fun dismissDialog(dialogType: DialogType)
    fun confirmDialog(dialogType: DialogType)

    /**
     * The permission screen's Grant button and its back arrow.
     */
    fun onGrantPermission()
    fun onBackPressed()
}
