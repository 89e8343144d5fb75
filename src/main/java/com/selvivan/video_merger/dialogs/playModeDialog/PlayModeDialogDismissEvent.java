package com.selvivan.video_merger.dialogs.playModeDialog;

/** Posted when the play mode dialog is answered: the dialog's tag and the chosen mode. */
public final class PlayModeDialogDismissEvent {
    public enum ClickedButton {
        PLAYTOGETHER, PLAYONEAFTERANOTHER
    }

    public final String tag;
    public final ClickedButton clickedButton;

    public PlayModeDialogDismissEvent(String tag, ClickedButton clickedButton) {
        this.tag = tag;
        this.clickedButton = clickedButton;
    }
}
