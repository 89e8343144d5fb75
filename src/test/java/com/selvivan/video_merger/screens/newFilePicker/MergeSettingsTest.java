/*
 * Drives the merge settings screen end to end under Robolectric and checks what reaches the saved
 * merge job. Each test generates real clips in a temporary folder and lists them through the fake
 * media provider. It selects them in the picker, then builds the merge screen from the intent the
 * picker started. It changes settings through the screen's tiles and dialogs, saves through the
 * output dialog and reads back the JSON job file. Helpers are shared and must run in order:
 * openMergeScreen, then outputDialog, then save. setUp clears static state before each test and
 * free resets the user type after it, so no test leaks into the next.
 */
package com.selvivan.video_merger.screens.newFilePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.constants.Quality;
import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.constants.User;
import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;
import com.selvivan.video_merger.screens.calriVoScreen.CalriVoScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import ads.AppOpenAdManager;
import app.ffmpeg.TestVideos;
import app.preview.PreviewFragment;
import app.remoteconfig2.RemoteConfigManager;
import preferences.PreferenceStore;

/** The merge settings screen, reached from the launcher through home and the picker: each choice reaches the job. */
@RunWith(RobolectricTestRunner.class)
public class MergeSettingsTest {

    /**
     * Holds the generated clips and audio file; JUnit creates it before each test and deletes it
     * afterwards, so names like a.mp4 can repeat across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // screens of earlier tests stay subscribed to the bus and would take this test's events
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        // The field is reached by reflection, so its access check is lifted before it is written.
        bus.setAccessible(true);
        // The receiver is null because the field is static; clearing it drops every subscriber
        // registered by screens built in earlier tests.
        bus.set(null, null);
        // These singletons live for the whole JVM, not one test; clearing them keeps an earlier
        // test's configuration and ad state out of this one.
        RemoteConfigManager.instance = null;
        RemoteConfigManager.defaults = null;
        AppOpenAdManager.Companion.setInstance(null);
        ads.AdManager.startCooldown(0);
        // Rows are cleared before the provider is registered, so the picker lists only the clips
        // this test adds through openMergeScreen or FakeProvider.add.
        MediaPickerTest.FakeProvider.rows.clear();
        Robolectric.setupContentProvider(MediaPickerTest.FakeProvider.class, "media");
        // the provider the manifest declares for Picasso, started as the device starts it
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.selvivan.video_merger.com.squareup.picasso");
        // Granted up front, so the picker runs as for a user who has already allowed video access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void free() {
        // Tests that switch to SUBSCRIBED change static state; resetting it here, which JUnit does
        // even when a test fails, keeps each test starting as a free user.
        User.state.set(User.Type.FREE);
    }

    /** Picks the clips in the picker and opens the merge screen with them. */
    static CalriVoScreenActivity openMergeScreen(File... clips) throws Exception {
        // Every clip is listed under its own file name before the picker opens, so the list holds
        // exactly clips.length rows.
        for (File clip : clips) {
            MediaPickerTest.FakeProvider.add("media", clip.getName(), clip);
        }
        MediaPickerActivity picker = MediaPickerTest.openPickerFromHome();
        // Waits until the list shows one row per clip; clicking before the rows exist would find
        // no children.
        RecyclerView list = MediaPickerTest.loadedList(picker, clips.length);
        // Clicks each row from index 0 up, so every listed clip is selected.
        for (int i = 0; i < clips.length; i++) {
            list.getChildAt(i).performClick();
        }
        // Removing the old media info file makes the wait below end only when the done action
        // writes a fresh one; a leftover file would end it at once.
        new File(StoragePaths.mediaInfoPath).delete();
        picker.findViewById(R.id.picker_done).performClick();
        TestVideos.idleUntil(() -> new File(StoragePaths.mediaInfoPath).exists());
        // Robolectric records started activities instead of launching them, so the screen is built
        // by hand from the recorded intent; get also removes it from the queue.
        Intent next = shadowOf(picker).getNextStartedActivityForResult().intent;
        CalriVoScreenActivity screen = Robolectric.buildActivity(CalriVoScreenActivity.class, next).setup().get();
        // Clip info loads in the background, so the helper waits until the presenter holds all
        // clips before any test touches the screen.
        TestVideos.idleUntil(() -> screen.presenter.getMediaCount() == clips.length);
        return screen;
    }

    /** Opens the output dialog from the merge tile. */
    static InputDialog outputDialog(CalriVoScreenActivity screen) {
        screen.findViewById(R.id.txtMerge).performClick();
        // Idling lets the click's fragment transaction commit; without it the lookup below would
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (InputDialog) screen.getSupportFragmentManager().findFragmentByTag("merge_output");
    }

    /** Saves under name and returns the job the merge gets (mergeprocess.json). */
    static JsonObject save(CalriVoScreenActivity screen, InputDialog dialog, String name) throws Exception {
        // Same reasoning as in openMergeScreen: the stale job file is deleted so the wait sees
        // only the file this save writes.
        new File(StoragePaths.mergeProgressPath).delete();
        dialog.nameInput.setText(name);
        // The positive button starts the merge, which writes the job file; idleUntil keeps running
        // the looper until the file appears.
        dialog.positiveButton.performClick();
        TestVideos.idleUntil(() -> new File(StoragePaths.mergeProgressPath).exists());
        // The whole file is parsed as one JSON object; a file holding anything else fails the test
        // here.
        return JsonParser.parseString(new String(Files.readAllBytes(new File(StoragePaths.mergeProgressPath).toPath()))).getAsJsonObject();
    }

    /**
     * Opens the tile's option list and clicks a zero-based row; for example pick(screen,
     * R.id.txtQuality, 3) clicks the fourth quality. The first idle shows the list and the second
     * lets the click reach the presenter.
     */
    static void pick(CalriVoScreenActivity screen, int tile, int row) {
        screen.findViewById(tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts whatever shown finds; null passes through, and a non-dialog fragment under the tag
     * throws ClassCastException.
     */
    static DialogFragment dialog(CalriVoScreenActivity screen, String tag) {
        return (DialogFragment) shown(screen, tag);
    }

    static androidx.fragment.app.Fragment shown(androidx.fragment.app.FragmentActivity screen, String tag) {
        // Pending transactions commit first, so a dismissed dialog is really gone and a null
        // result means nothing is shown under the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void eachOutputOptionReachesTheJobAndPremiumOnesWaitForThePurchase() throws Exception {
        CalriVoScreenActivity screen = openMergeScreen(TestVideos.clip(tmp.getRoot(), "a.mp4", 1.0, false),
                TestVideos.clip(tmp.getRoot(), "b.mp4", 1.0, false));
        // a free user's premium quality waits behind the purchase dialog
        pick(screen, R.id.txtQuality, 3);
        // As a free user the quality choice only opens the purchase dialog, so the presenter keeps
        // its HIGH quality.
        assertTrue(dialog(screen, "PURCHASE_FOR_OPTIONS") instanceof PurchaseDialog);
        assertEquals(Quality.HIGH, screen.presenter.quality);

        // The same pick as a subscriber is applied directly.
        User.state.set(User.Type.SUBSCRIBED);
        pick(screen, R.id.txtQuality, 3);                 // Best
        pick(screen, R.id.tvOutputResolution, 2);         // 1:1
        pick(screen, R.id.txtResolution, 3);              // 480p
        pick(screen, R.id.txtChange_format, 1);           // mkv
        pick(screen, R.id.txtFrameRate, 4);               // 30
        pick(screen, R.id.txtSpeed, 1);                   // Fast
        // two clips may go side by side; that choice asks how they play
        screen.findViewById(R.id.txtMergeType).performClick();
        dialog(screen, "merge_type").getDialog().findViewById(R.id.mergeSideBySideRadio).performClick();
        // Choosing side by side opens a second dialog under the tag play_mode; its answer sets
        // isPlayOneAfterAnother in the job.
        dialog(screen, "play_mode").getDialog().findViewById(R.id.playOneAfterAnotherContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject job = save(screen, outputDialog(screen), "options");
        // A 1:1 ratio at 480p gives equal sides, so width and height both come out as 480.
        assertEquals(480, job.get("width").getAsInt());
        assertEquals(480, job.get("height").getAsInt());
        // The Best quality row reaches the job as this cfRate value.
        assertEquals(20, job.get("cfRate").getAsInt());
        assertEquals("MKV", job.get("outputformat").getAsString());
        // The output file takes its extension from the chosen format, so MKV gives a name ending
        // in options.mkv.
        assertTrue(job.get("ofpath").getAsString().endsWith("options.mkv"));
        assertEquals("30", job.get("frameRate").getAsString());
        // The Fast speed row is written to the job as this preset.
        assertEquals("ultrafast", job.get("preset").getAsString());
        assertEquals("SIDE_BY_SIDE", job.get("mergeType").getAsString());
        assertTrue(job.get("isPlayOneAfterAnother").getAsBoolean());
        // silent clips: the merge must add their sound
        assertFalse(job.getAsJsonArray("inpfpaths").get(0).getAsJsonObject().get("hasAudio").getAsBoolean());
        assertTrue(job.getAsJsonArray("inpfpaths").get(0).getAsJsonObject().get("hasVideo").getAsBoolean());
    }

    @Test
    public void aThirdClipFromThePickerMakesTheMergeSequentialAgain() throws Exception {
        CalriVoScreenActivity screen = openMergeScreen(TestVideos.clip(tmp.getRoot(), "a.mp4", 1.0, false),
                TestVideos.clip(tmp.getRoot(), "b.mp4", 1.0, false));
        // Side by side is chosen, then both dialogs are closed without picking a play mode, so
        // only the merge type changes.
        screen.findViewById(R.id.txtMergeType).performClick();
        dialog(screen, "merge_type").getDialog().findViewById(R.id.mergeSideBySideRadio).performClick();
        assertEquals(MergeType.SIDE_BY_SIDE, screen.presenter.mergeType);
        dialog(screen, "merge_type").dismiss();
        dialog(screen, "play_mode").dismiss();

        // The third clip is listed before Add More is pressed, so the new picker shows three rows.
        MediaPickerTest.FakeProvider.add("media", "c.mp4", TestVideos.clip(tmp.getRoot(), "c.mp4", 1.0, false));
        screen.findViewById(R.id.btnAddMore).performClick();
        // peek leaves the intent queued; the same intent must be passed to receiveResult below so
        // the screen matches the answer to its request.
        Intent more = shadowOf(screen).peekNextStartedActivityForResult().intent;
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, more).setup().get();
        // Moves the looper clock two seconds forward, so delayed work in the picker's loading
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MediaPickerTest.loadedList(picker, 3).getChildAt(0).performClick();
        picker.findViewById(R.id.picker_done).performClick();
        TestVideos.idleUntil(() -> shadowOf(picker).getResultIntent() != null);
        // Delivers the picker's result to the screen as the system would after the picker
        // finishes.
        shadowOf(screen).receiveResult(more, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(3, screen.presenter.getMediaCount());
        // Three clips no longer fit side by side, so adding the third turns the merge back to
        // SEQUENTIAL.
        assertEquals(MergeType.SEQUENTIAL, screen.presenter.mergeType);

        // side by side takes exactly two clips
        screen.findViewById(R.id.txtMergeType).performClick();
        dialog(screen, "merge_type").getDialog().findViewById(R.id.mergeSideBySideRadio).performClick();
        // With three clips the side-by-side choice is refused with this toast and the type stays
        // as it was.
        assertEquals(screen.getString(R.string.merge_side_by_side_two_files), ShadowToast.getTextOfLatestToast());
        assertEquals(MergeType.SEQUENTIAL, screen.presenter.mergeType);
    }

    @Test
    public void withThreeClipsInTheMergeAFreeUsersPickThroughAddMoreAsksForThePurchase() throws Exception {
        CalriVoScreenActivity screen = openMergeScreen(TestVideos.clip(tmp.getRoot(), "a.mp4", 1.0, false),
                TestVideos.clip(tmp.getRoot(), "b.mp4", 1.0, false), TestVideos.clip(tmp.getRoot(), "c.mp4", 1.0, false));
        screen.findViewById(R.id.btnAddMore).performClick();
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MediaPickerTest.loadedList(picker, 3).getChildAt(0).performClick();
        // With three clips already in the merge, a free user's first pick is stopped by the
        // purchase dialog.
        assertTrue(shown(picker, "PURCHASE_FOR_BATCH_LIMIT") instanceof PurchaseDialog);
        // The blocked pick leaves the picker's selection empty.
        assertTrue(MediaPickerTest.selection(picker).isEmpty());
    }

    @Test
    public void autoFrameRateGivesTheJobTheClipsOwnRate() throws Exception {
        CalriVoScreenActivity screen = openMergeScreen(TestVideos.clip(tmp.getRoot(), "a.mp4", 1.0, false),
                TestVideos.clip(tmp.getRoot(), "b.mp4", 1.0, false));
        // the clips are 25 fps; the merge passes the job's rate as its -r
        assertEquals("25", save(screen, outputDialog(screen), "auto").get("frameRate").getAsString());
    }

    @Test
    public void previewPlaysAndTheExactEndTimeTrimsTheClip() throws Exception {
        CalriVoScreenActivity screen = openMergeScreen(TestVideos.clip(tmp.getRoot(), "a.mp4", 2.0, false),
                TestVideos.clip(tmp.getRoot(), "b.mp4", 2.0, false));
        // The player holds one media item: only the selected clip, not the whole merge.
        assertEquals(1, screen.presenter.player.exoPlayer.getMediaItemCount());
        screen.findViewById(R.id.img_play).performClick();
        assertTrue(screen.presenter.player.exoPlayer.getPlayWhenReady());
        screen.findViewById(R.id.img_pause).performClick();
        assertFalse(screen.presenter.player.exoPlayer.getPlayWhenReady());

        // Read before trimming; the end-offset check below divides by it.
        long duration = screen.presenter.selectedInfo.getFileDuration();
        screen.findViewById(R.id.txtTrimEndTime).performClick();
        View sheet = dialog(screen, "time_picker").getView();
        // past the clip's end: refused, the sheet stays
        ((NumberPicker) sheet.findViewById(R.id.picker_second)).setValue(59);
        // With the seconds wheel at 59 the end lies past the clip's end, so OK is refused and the
        // sheet stays open.
        sheet.findViewById(R.id.ll_ok).performClick();
        assertEquals(screen.getString(R.string.time_picker_over_length), ShadowToast.getTextOfLatestToast());
        ((NumberPicker) sheet.findViewById(R.id.picker_second)).setValue(1);
        ((NumberPicker) sheet.findViewById(R.id.picker_millis)).setValue(0);
        // One second and zero millis lies inside the clip, so OK accepts it and closes the sheet.
        sheet.findViewById(R.id.ll_ok).performClick();
        assertNull(dialog(screen, "time_picker"));
        // The end time label shows minutes, seconds and tenths.
        assertEquals("00:01.0", screen.binding.endTimeText.getText().toString());

        // the bar's left handle dragged a quarter in sets the start
        app.math.TimelineView bar = screen.binding.rangeSlider;
        // Robolectric views have zero size until laid out; a 1000 by 40 layout gives the touch
        // math real widths.
        bar.layout(0, 0, 1000, 40);
        // The track is taken as 1000 minus 20, and the left handle is pressed at x = 10; moving to
        // 10 + 980 / 4 = 255 lands a quarter along it, which the job reports as startOffset 25.
        float track = 1000 - 20;
        // obtain takes down time, event time, action, x, y and meta state; the three events form
        // one press, drag and release.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10 + track / 4, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10 + track / 4, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject job = save(screen, outputDialog(screen), "trimmed");
        // Reads the clip the bar edits, chosen by selectedIndex, not simply the first entry.
        JsonObject first = job.getAsJsonArray("inpfpaths").get(screen.presenter.selectedIndex).getAsJsonObject();
        // Offsets are percentages of the clip: an end at 1000 ms is 100000 / duration, about 50
        // for a clip near 2000 ms.
        assertEquals(100000f / duration, first.get("endOffset").getAsFloat(), 0.01f);
        assertEquals(25f, first.get("startOffset").getAsFloat(), 0.01f);
    }

    /** A press on the bar's right handle, let go where it was: the preview plays from the range's start. */
    @Test
    public void aPressedEndHandlePlaysThePreviewFromTheRangesStart() throws Exception {
        CalriVoScreenActivity screen = openMergeScreen(TestVideos.clip(tmp.getRoot(), "a.mp4", 2.0, false),
                TestVideos.clip(tmp.getRoot(), "b.mp4", 2.0, false));
        app.math.TimelineView bar = screen.binding.rangeSlider;
        bar.layout(0, 0, 1000, 40);
        // Pressed at x = 990 near the right end and released at the same point, with no move
        // between.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 990, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 990, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Releasing the handle starts playback.
        assertTrue(screen.presenter.player.exoPlayer.getPlayWhenReady());
        // from the range's start (0 ms), not its end (2000 ms); playback may have moved on a little
        assertTrue(screen.presenter.player.exoPlayer.getCurrentPosition() < 1000L);
    }

    @Test
    public void thePreviewTrimsOneClipAndDropsTheOther() throws Exception {
        CalriVoScreenActivity screen = openMergeScreen(TestVideos.clip(tmp.getRoot(), "a.mp4", 2.0, false),
                TestVideos.clip(tmp.getRoot(), "b.mp4", 2.0, false));
        // The second clip is the one the preview keeps; it is compared by reference after the
        // other is deleted.
        MediaInfo kept = screen.presenter.mItems.get(1);
        screen.findViewById(R.id.txtTrim).performClick();
        PreviewFragment preview = (PreviewFragment) shown(screen, "preview");
        RecyclerView list = preview.getView().findViewById(R.id.recycler_view);
        // A RecyclerView only creates its rows after measure and layout; without them getChildAt
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 400);
        // Selects the second clip, so the timeline below edits it.
        list.getChildAt(1).performClick();
        assertEquals(kept, preview.presenter.selectedInfo);
        // its right handle dragged to the middle
        app.math.TimelineView bar = preview.holder.timelineView;
        bar.layout(0, 0, 1000, 40);
        // The right handle is dragged from x = 990 to 500, about the middle, which the job reports
        // as endOffset 50.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 990, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500, 20, 0));
        // Selects the first clip so that the delete below removes it, not the trimmed one.
        list.getChildAt(0).performClick();
        preview.getView().findViewById(R.id.delete_media_image_button).performClick();

        // back closes the preview, not the screen
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertNull(shown(screen, "preview"));
        // The back press is taken by the preview, so the activity is not finishing.
        assertFalse(screen.isFinishing());
        JsonObject job = save(screen, outputDialog(screen), "previewed");
        assertEquals(1, job.getAsJsonArray("inpfpaths").size());
        JsonObject only = job.getAsJsonArray("inpfpaths").get(0).getAsJsonObject();
        // The remaining job entry is the kept clip, carrying the trim made in the preview.
        assertEquals(kept.getInputFilepath(), only.get("mediaPath").getAsString());
        assertEquals(50f, only.get("endOffset").getAsFloat(), 0.01f);
    }

    @Test
    public void audioTracksAreChosenAndAnOutsideAudioFileIsAdded() throws Exception {
        // These clips are made with a sound track, unlike the silent ones in the other tests.
        CalriVoScreenActivity screen = openMergeScreen(TestVideos.clip(tmp.getRoot(), "a.mp4", 1.0, true),
                TestVideos.clip(tmp.getRoot(), "b.mp4", 1.0, true));
        File music = new File(tmp.getRoot(), "music.m4a");
        // Runs ffmpeg to write a one-second sine tone as an AAC file to serve as the outside
        // audio.
        TestVideos.run(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac", music.getPath()));

        screen.findViewById(R.id.txtEditAudio).performClick();
        View audio = dialog(screen, "audio_dialog").getView();
        RecyclerView rows = audio.findViewById(R.id.edit_photo_RV);
        // Measured and laid out so the dialog's rows exist; the assertion below expects one row
        // per clip.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.audio_item).performClick();    // the first clip's audio is dropped

        // Audio read access is granted before Add is pressed, so the press leads straight to the
        // file request checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        audio.findViewById(R.id.add_audio_btn).performClick();
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Answers the request as a file chooser would, with a file URI to the generated tone.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(music)));
        // the dialog is back with the file; done hands the choice to the screen
        View again = dialog(screen, "audio_dialog").getView();
        assertEquals("music.m4a", ((android.widget.TextView) again.findViewById(R.id.title)).getText().toString());
        // Per the comment above, this button closes the dialog and passes the audio choices to the
        // screen.
        again.findViewById(R.id.add_one_more_btn).performClick();

        JsonObject job = save(screen, outputDialog(screen), "with music");
        // The job keeps the plain file path of the chosen audio, not the URI it arrived as.
        assertEquals(music.getPath(), job.get("exAudioPath").getAsString());
        assertTrue(job.getAsJsonArray("inpfpaths").get(1).getAsJsonObject().get("hasAudio").getAsBoolean());
        // Only the first clip was tapped in the dialog, so only its entry has deleteAudio set.
        assertTrue(job.getAsJsonArray("inpfpaths").get(0).getAsJsonObject().get("deleteAudio").getAsBoolean());
        assertFalse(job.getAsJsonArray("inpfpaths").get(1).getAsJsonObject().get("deleteAudio").getAsBoolean());
    }

    @Test
    public void aBrowsedOutputFolderIsKeptAndTheMergeWritesThere() throws Exception {
        CalriVoScreenActivity screen = openMergeScreen(TestVideos.clip(tmp.getRoot(), "a.mp4", 1.0, false),
                TestVideos.clip(tmp.getRoot(), "b.mp4", 1.0, false));
        InputDialog dialog = outputDialog(screen);
        // Browse asks the system for a folder tree; the request goes out from the screen, not from
        // the dialog.
        dialog.browseButton.performClick();
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
        assertEquals(23212, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMovies");
        // The tree URI is returned as the folder pick, and the screen stores it in preferences
        // under custom_output_dir.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), PreferenceStore.get(screen, String.class, "custom_output_dir"));

        // The custom storage option must be selected for the save to use the browsed folder.
        dialog.customStorageRadio.performClick();
        JsonObject job = save(screen, dialog, "elsewhere");
        // With the browsed folder chosen, ofpath holds this marker instead of a file path, and the
        // name travels separately in oFileName.
        assertEquals("external", job.get("ofpath").getAsString());
        // The format was left unchanged, so the name gets the default mp4 extension.
        assertEquals("elsewhere.mp4", job.get("oFileName").getAsString());
    }
}
