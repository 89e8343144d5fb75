/*
 * Handles the two choices offered after picking media: onRemoveSelected drops the items in
 * selectedItems from mediaItems, while onKeepAll leaves the list as it is. Both then run
 * MediaPickerActivity's file task and deliver mediaItems to the activity reached through the
 * owning PickerDialogHandler.
 */
package com.selvivan.video_merger.screens.newFilePicker;

import java.util.ArrayList;
import java.util.List;

import listeners.FilePickerListener;

/**
 * Implementation of a {@link FilePickerListener}.
 */
public final class MediaPickerListener implements FilePickerListener {

    public final MediaLoadTask.PickerDialogHandler owner;
    public final ArrayList selectedItems;
    public final List mediaItems;

    public MediaPickerListener(MediaLoadTask.PickerDialogHandler owner, ArrayList selectedItems, List mediaItems) {
        this.owner = owner;
        this.selectedItems = selectedItems;
        this.mediaItems = mediaItems;
    }

    @Override
    public final void onRemoveSelected() {
        // removeAll drops every occurrence of each selected item from the list.
        if (selectedItems.size() > 0) {
            mediaItems.removeAll(selectedItems);
        }

        MediaPickerActivity.runFileTask(mediaItems);
        MediaPickerActivity.deliverSelection(owner.getActivity(), mediaItems);
    }

    @Override
    public final void onKeepAll() {
        MediaPickerActivity.runFileTask(mediaItems);
        MediaPickerActivity.deliverSelection(owner.getActivity(), mediaItems);
    }
}
