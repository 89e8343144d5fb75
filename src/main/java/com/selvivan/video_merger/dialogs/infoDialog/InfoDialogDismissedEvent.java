package com.selvivan.video_merger.dialogs.infoDialog;

/**
 * Posted when an info dialog's button is tapped: the dialog's tag and the button.
 */
public final class InfoDialogDismissedEvent {
    public enum ClickedButton {
        POSITIVE
    }

    public final String tag;
    public final ClickedButton clickedButton;

    public InfoDialogDismissedEvent(String tag, ClickedButton clickedButton) {
        this.tag = tag;
        this.clickedButton = clickedButton;
    }
}
