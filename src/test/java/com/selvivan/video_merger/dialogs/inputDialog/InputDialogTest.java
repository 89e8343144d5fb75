/*
 * Drives the merge's output-name dialog. The dialog is built from an argument bundle and shown
 * under tag "merge_output", and the test registers itself as an EventBus subscriber. save types a
 * name and clicks the save button. A bad or already-taken name sets an error on the field, leaves
 * the dialog showing and posts nothing. A good name dismisses the dialog and posts one
 * InputDialogDismissedEvent with the tag, the text, the speed choice and the storage choice.
 */
package com.selvivan.video_merger.dialogs.inputDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.selvivan.video_merger.constants.StoragePaths;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The merge's output dialog: the name check refuses bad and taken names and keeps the dialog
 * open; a good name closes it and posts the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {
    /**
     * Holds the last event posted; it stays null until one arrives, which is how a refusal is
     * shown to have posted nothing.
     */
    InputDialogDismissedEvent received;
    InputDialog dialog;

    @Subscribe
    public void onEvent(InputDialogDismissedEvent event) {
        received = event;
    }

    /**
     * The ARG_ keys configure the dialog. The extension "mp4" is also what the taken-name check
     * joins to the typed name, as the taken.mp4 file below shows.
     */
    @Before
    public void show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("ARG_TITLE", "Output");
        args.putString("ARG_INPUT_TEXT", "merged");
        args.putString("ARG_POSITIVE_BUTTON_CAPTION", "Save");
        args.putString("ARG_EXTENSION", "mp4");
        args.putBoolean("ARG_IS_ENABLE_MERGING_SPEED_OPTIONS", true);
        args.putBoolean("ARG_IS_ENABLE_FAST_OPTION_OF_MERGING_SPEED", true);
        dialog = new InputDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "merge_output");
        shadowOf(Looper.getMainLooper()).idle();
        // Registering after show is enough, because the dialog posts only when a button is
        // clicked.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The error is cleared first so that a stale error left by the previous name cannot satisfy
     * the next assertNotNull.
     */
    void save(String name) {
        dialog.nameInput.setText(name);
        dialog.nameInput.setError(null);
        dialog.positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void badOrTakenNameIsRefused() throws Exception {
        // The first name is empty; each of the others holds exactly one of the characters / \ ? *
        // " : between two letters.
        for (String name : new String[]{"", "a/b", "a\\b", "a?b", "a*b", "a\"b", "a:b"}) {
            save(name);
            assertNotNull(name, dialog.nameInput.getError());
            assertTrue(name, dialog.getDialog().isShowing());
        }
        // "taken" plus ".mp4" names a file in StoragePaths.calriVoDir. Creating that file makes an
        // otherwise valid name refused; mkdirs covers a directory that does not exist yet.
        File taken = new File(StoragePaths.calriVoDir, "taken.mp4");
        taken.getParentFile().mkdirs();
        taken.createNewFile();
        save("taken");
        assertNotNull(dialog.nameInput.getError());
        // No event was posted across all eight refused saves.
        assertNull(received);
    }

    @Test
    public void goodNameClosesWithTheChoice() {
        // Selecting the fast radio is what makes isFast true in the event.
        dialog.fastSpeedRadio.performClick();
        save("my merge");
        // getDialog() returns null once the fragment has been dismissed.
        assertNull(dialog.getDialog());
        assertEquals(InputDialogDismissedEvent.ClickedButton.POSITIVE, received.clickedButton);
        assertEquals("merge_output", received.tag);
        assertEquals("my merge", received.input);
        assertTrue(received.isFast);
        // No storage option was touched, so this is the default choice.
        assertEquals(InputDialogDismissedEvent.StorageType.INTERNAL_STORAGE, received.storageType);
    }
}
