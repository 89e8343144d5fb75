package com.selvivan.video_merger.dialogs.inputDialog;

/**
 * Posted when an input dialog's button is tapped: the dialog's tag, the button, the entered name,
 * the batch and fast-speed choices and the chosen storage.
 */
public final class InputDialogDismissedEvent {
    public enum ClickedButton {
        POSITIVE, NEGATIVE, NEUTRAL
    }

    public enum StorageType {
        INTERNAL_STORAGE, CUSTOM_STORAGE
    }

    public final String tag;
    public final ClickedButton clickedButton;
    public final String input;
    public final boolean isBatch;
    public final boolean isFast;
    public final StorageType storageType;

    public InputDialogDismissedEvent(String tag, ClickedButton clickedButton, String input, boolean isBatch, boolean isFast, StorageType storageType) {
        this.tag = tag;
        this.clickedButton = clickedButton;
        this.input = input;
        this.isBatch = isBatch;
        this.isFast = isFast;
        this.storageType = storageType;
    }
}
