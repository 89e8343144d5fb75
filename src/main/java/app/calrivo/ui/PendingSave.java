/*
 * Immutable record that pairs a controller with the storage type and path chosen for a save; it
 * only holds data and runs no logic.
 */
package app.calrivo.ui;

import com.selvivan.video_merger.dialogs.inputDialog.InputDialogDismissedEvent;

public final class PendingSave {
    public final CalriVoController controller;
    public final InputDialogDismissedEvent.StorageType storageType;
    public final String path;

    public PendingSave(CalriVoController controller, InputDialogDismissedEvent.StorageType storageType, String path) {
        this.controller = controller;
        this.storageType = storageType;
        this.path = path;
    }
}
