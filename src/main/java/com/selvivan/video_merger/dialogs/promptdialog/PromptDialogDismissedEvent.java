package com.selvivan.video_merger.dialogs.promptdialog;

/**
 * Posted when a prompt dialog closes; the input dialog subscribes to it.
 */
public final class PromptDialogDismissedEvent {
}
