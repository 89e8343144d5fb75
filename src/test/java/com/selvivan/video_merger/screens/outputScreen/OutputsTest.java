/*
 * Robolectric tests open the outputs screen the way a user reaches it (launcher, then home, then
 * the Outputs tile) against a fake media-store content provider. setUp clears the provider's
 * static rows and the static ad and config state, then copies one generated clip into two files in
 * the output folder and one in a sibling VideoEditor folder, registering each file as a provider
 * row with its relative path and modified time. Each test grants or answers the READ_MEDIA_VIDEO
 * request, waits until the list holds the expected row count, and lays the list out so its rows
 * exist as child views. Play, share and delete then go through the started intents and the
 * provider's delete-request call, which the test approves itself.
 */
package com.selvivan.video_merger.screens.outputScreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity;
import com.selvivan.video_merger.screens.splashScreen.SplashScreenActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ads.AppOpenAdManager;
import app.ffmpeg.TestVideos;
import app.remoteconfig2.RemoteConfigManager;
import fragments.MediaPickerFragment;

/** The outputs screen, opened from home's Outputs tile, over merged videos in the output folder. */
@RunWith(RobolectricTestRunner.class)
public class OutputsTest {

    /**
     * The device's media store over real files: it answers the media query by its REGEXP terms
     * (all must match) and its sort column, and hands out the system's delete request.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each row is the eight COLUMNS values followed by the backing File at index 8. The list
         * is static so the test and the provider instance Robolectric creates share it, which is
         * why setUp must clear it.
         */
        static final List<Object[]> rows = new ArrayList<>();
        /**
         * URIs taken from delete-request ClipData, in the order they arrived; only deleteApproved
         * acts on them.
         */
        static final List<Uri> deleteRequested = new ArrayList<>();
        /**
         * The order here fixes the indexes that indexOf returns, the sort lookups, and where query
         * cuts each row before the File.
         */
        static final String[] COLUMNS = {"_id", "_display_name", "_size", "width", "height", "duration",
                "relative_path", "date_modified"};

        /**
         * The id is the row count plus one, so setUp's three rows get ids 1, 2 and 3. The returned
         * URI ends in that id, and deleteApproved later matches it back against row[0] as text.
         */
        static Uri add(File file, String relativePath, long modified) {
            long id = rows.size() + 1;
            rows.add(new Object[]{id, file.getName(), file.length(), "320", "240", 1000L, relativePath, modified, file});
            return Uri.parse("content://media/external/video/media/" + id);
        }

        /** What the system does once the user allows a delete request. */
        static void deleteApproved() {
            // Compares each URI's last segment with the row id as text: ".../media/1" removes the
            // row with id 1 and deletes its file. A URI with no matching row changes nothing.
            for (Uri uri : deleteRequested) {
                rows.removeIf(row -> {
                    boolean hit = row[0].toString().equals(uri.getLastPathSegment());
                    if (hit) ((File) row[8]).delete();
                    return hit;
                });
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only "column REGEXP 'pattern'" terms are read, with doubled quotes turned back into
            // one. Other selection text and the args are ignored, and a null selection gives no
            // terms, so every row matches.
            Matcher term = Pattern.compile("(\\w+) REGEXP '((?:[^']|'')*)'").matcher(selection == null ? "" : selection);
            List<String[]> terms = new ArrayList<>();
            while (term.find()) terms.add(new String[]{term.group(1), term.group(2).replace("''", "'")});
            List<Object[]> hits = new ArrayList<>();
            for (Object[] row : rows) {
                boolean all = true;
                for (String[] t : terms) {
                    // find() lets a pattern match anywhere in the value's text, and a row passes
                    // only if every term matches. A column missing from COLUMNS gives index -1 and
                    // the lookup throws.
                    all &= Pattern.compile(t[1]).matcher(String.valueOf(row[indexOf(t[0])])).find();
                }
                if (all) hits.add(row);
            }
            if (sort != null) {
                String[] by = sort.split(" ");
                // Sorts by each value's string form, so numbers compare as text: 100, 200 and 300
                // come out in numeric order only because they have the same number of digits. Only
                // a second word of exactly "DESC" reverses the order.
                Comparator<Object[]> order = Comparator.comparing(r -> String.valueOf(r[indexOf(by[0])]));
                hits.sort(by.length > 1 && by[1].equals("DESC") ? order.reversed() : order);
            }
            MatrixCursor c = new MatrixCursor(COLUMNS);
            // Copying to COLUMNS.length drops the File at index 8, so the cursor carries only the
            // declared columns.
            for (Object[] row : hits) c.addRow(java.util.Arrays.copyOf(row, COLUMNS.length));
            return c;
        }

        static int indexOf(String column) {
            return java.util.Arrays.asList(COLUMNS).indexOf(column);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any other provider method fails the test here. URIs are gathered from every ClipData
            // extra, whatever its key.
            assertEquals("create_delete_request", method);
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof ClipData) {
                    ClipData clip = (ClipData) extras.get(key);
                    for (int i = 0; i < clip.getItemCount(); i++) deleteRequested.add(clip.getItemAt(i).getUri());
                }
            }
            Bundle result = new Bundle();
            // The screen gets a PendingIntent under "result" and launches it as an intent sender,
            // which the delete test reads back. Android 12 and later require a mutability flag
            // such as FLAG_IMMUTABLE on a PendingIntent.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                    new Intent("test.CONFIRM_DELETE"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update leave the rows alone; rows are removed only through
            // deleteApproved.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * URIs of merged_1 and merged_2 (ids 1 and 2), checked against the play, share and delete
     * intents.
     */
    Uri first;
    Uri second;

    @Before
    public void setUp() throws Exception {
        // Static singletons and the click cooldown outlive a test in the same JVM, so they are
        // reset before the screen is built.
        RemoteConfigManager.instance = null;
        RemoteConfigManager.defaults = null;
        AppOpenAdManager.Companion.setInstance(null);
        ads.AdManager.startCooldown(0); // a cooldown left from an earlier test's clock
        MediaStoreProvider.rows.clear();
        MediaStoreProvider.deleteRequested.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // two merges in the output folder, and a video editor export beside it
        File outputs = new File(StoragePaths.calriVoDir);
        outputs.mkdirs();
        // The modified times 100, 200 and 300 make merged_1 the oldest, which the list tests
        // expect to see first.
        first = MediaStoreProvider.add(copy(clip, new File(outputs, "merged_1.mp4")),
                "Movies/CalriVoAndJoiner/CalriVo/", 100);
        second = MediaStoreProvider.add(copy(clip, new File(outputs, "merged_2.mp4")),
                "Movies/CalriVoAndJoiner/CalriVo/", 200);
        // A sibling of the output folder; its row's relative_path differs, so a path term can keep
        // it out of the outputs list.
        File editor = new File(outputs.getParentFile(), "VideoEditor");
        editor.mkdirs();
        MediaStoreProvider.add(copy(clip, new File(editor, "edited.mp4")), "Movies/CalriVoAndJoiner/VideoEditor/", 300);
    }

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    static File clip;

    @BeforeClass
    public static void makeClip() throws Exception {
        clip = TestVideos.clip(tmp.getRoot(), "clip.mp4", 1.0, true);
    }

    static File copy(File from, File to) throws Exception {
        // REPLACE_EXISTING is needed because files left by an earlier test in the same folders are
        // overwritten on each setUp.
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return to;
    }

    /** Launcher, home, and a tap on the Outputs tile. */
    static OutputsActivity openOutputs() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // idle(0) runs the tasks already posted on the paused main looper without moving its
        // clock.
        idle(0);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle(1100);
        // Draining home's started intents makes the getNextStartedActivity call after the tap
        // return the outputs screen's intent.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what home opened on its own start
        }
        home.findViewById(R.id.outputs_section).performClick();
        OutputsActivity outputs = Robolectric.buildActivity(OutputsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle(1100); // past home's click cooldown
        return outputs;
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static RecyclerView list(OutputsActivity outputs, int rows) throws Exception {
        // Rows load asynchronously, so this polls until the adapter holds exactly the expected
        // count.
        TestVideos.idleUntil(() -> {
            RecyclerView list = outputs.findViewById(R.id.media_picker_list);
            return list != null && list.getAdapter().getItemCount() == rows;
        });
        RecyclerView list = outputs.findViewById(R.id.media_picker_list);
        // The exact 1080×1920 measure and layout make the RecyclerView create its row views, which
        // getChildAt needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static String title(RecyclerView list, int row) {
        // The child index equals the row position only while every row fits on screen with none
        // scrolled off.
        return ((TextView) list.getChildAt(row).findViewById(R.id.media_title)).getText().toString();
    }

    /** A tap on the action mode's menu entry with this title. */
    static void clickAction(View root, String title) {
        View item = find(root, title);
        assertTrue(title + " is in the action mode", item != null);
        item.performClick();
        idle(0);
    }

    static View find(View v, String text) {
        // Depth-first search that returns the first clickable TextView whose text equals the given
        // title exactly; labels that cannot be clicked are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isClickable()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void asksForTheVideoPermissionThenListsTheOutputFolderAndTheListButtonTheEditorFolder() throws Exception {
        OutputsActivity outputs = openOutputs();
        ShadowActivity.PermissionsRequest asked = shadowOf(outputs).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, asked.requestedPermissions);

        // Granting makes later permission checks pass; the explicit result call delivers the
        // answer to the screen's request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        outputs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = list(outputs, 2);
        assertEquals(View.GONE, outputs.findViewById(R.id.empty_outputs_message).getVisibility());
        // oldest first; the editor's export is in another folder
        assertEquals("merged_1.mp4", title(list, 0));
        assertEquals("merged_2.mp4", title(list, 1));

        outputs.findViewById(R.id.show_list_mode_button).performClick();
        idle(0);
        // The list button shows a MediaPickerFragment under "fragment_tag". The wait ends once its
        // selection holds exactly one item, which must be the editor export.
        MediaPickerFragment shown = (MediaPickerFragment) outputs.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        TestVideos.idleUntil(() -> shown.getViewModel().getSelection().getValue().size() == 1);
        assertEquals("edited.mp4", shown.getViewModel().getSelection().getValue().get(0).getTitle());
        assertTrue(outputs.findViewById(R.id.show_list_mode_button).isSelected());
        assertTrue(!outputs.findViewById(R.id.show_grid_mode_button).isSelected());
    }

    @Test
    public void aTapPlaysTheVideoInAnotherApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        OutputsActivity outputs = openOutputs();
        // The second child is merged_2, so the view intent must carry second's URI.
        list(outputs, 2).getChildAt(1).performClick();
        Intent play = shadowOf(outputs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(second, play.getData());
    }

    @Test
    public void longPressSelectsAndShareSendsTheSelectionThroughAChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        OutputsActivity outputs = openOutputs();
        RecyclerView list = list(outputs, 2);
        // The long press starts selection with row 0 and the plain tap adds row 1, so the streams
        // come out in the order first, second.
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        clickAction(outputs.getWindow().getDecorView(), "Share");

        Intent chooser = shadowOf(outputs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(List.of(first, second), streams);
    }

    @Test
    public void deleteAsksTheSystemAndTheListReloadsWithoutTheFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        OutputsActivity outputs = openOutputs();
        RecyclerView list = list(outputs, 2);
        list.getChildAt(0).performLongClick();
        clickAction(outputs.getWindow().getDecorView(), "Delete");

        // Delete went through the provider's call with only the selected URI. The test then plays
        // the system: it approves the delete and reports RESULT_OK for request 120, after which
        // the screen reloads to one row.
        assertEquals(List.of(first), MediaStoreProvider.deleteRequested);
        assertEquals(120, shadowOf(outputs).getLastIntentSenderRequest().requestCode);
        MediaStoreProvider.deleteApproved();
        shadowOf(outputs).callOnActivityResult(120, Activity.RESULT_OK, null);

        list = list(outputs, 1);
        assertEquals("merged_2.mp4", title(list, 0));
        assertTrue(!new File(StoragePaths.calriVoDir, "merged_1.mp4").exists());
    }
}
