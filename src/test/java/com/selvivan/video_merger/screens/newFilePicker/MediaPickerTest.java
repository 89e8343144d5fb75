/*
 * Drives the merge flow's first screens with real clips made by TestVideos. FakeProvider is
 * registered for the "media" and "test.documents" authorities and serves rows over those files.
 * openPickerFromHome walks from launcher to home, then through the merge tile into
 * MediaPickerActivity; loadedList waits for the list and lays it out so rows can be tapped. The
 * tests cover picking, probing into mediaInfoPath and the merge screen, the free user's three-file
 * limit with its purchase dialog, the system document picker, and search ranking. setUp resets the
 * singletons, the ad cooldown and the static row list so each test starts from its own rows.
 */
package com.selvivan.video_merger.screens.newFilePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.billing.BillingTest;
import com.selvivan.video_merger.constants.User;
import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog;
import com.selvivan.video_merger.screens.calriVoScreen.CalriVoScreenActivity;
import com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity;
import com.selvivan.video_merger.screens.processingScreen.ProcessingScreenActivity;
import com.selvivan.video_merger.screens.splashScreen.SplashScreenActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AppOpenAdManager;
import app.ffmpeg.TestVideos;
import app.remoteconfig2.RemoteConfigManager;
import db.DialogManager;
import mediapicker.model.MediaItem;
import mediapicker.model.VideoModel;

/** The merge flow's first step: from home's merge tile into the picker, with real clips. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    /**
     * Holds the generated clips and text file; the folder is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's media store and a document provider: rows over real files. */
    public static class FakeProvider extends ContentProvider {
        /**
         * One list backs both authorities. A row's id is its list position plus one, which
         * openFile relies on to turn an id back into an index; setUp clears the list.
         */
        static final List<Object[]> rows = new ArrayList<>();

        static Uri add(String authority, String name, File file) {
            long id = rows.size() + 1;
            rows.add(new Object[]{id, name, file});
            return authority.equals("media")
                    ? Uri.parse("content://media/external/video/media/" + id)
                    : Uri.parse("content://" + authority + "/document/" + id);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // When no projection is asked for, these eight columns are returned.
            String[] columns = projection != null ? projection : new String[]{"_id", OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE, "width", "height", "duration", "relative_path", "_data"};
            MatrixCursor c = new MatrixCursor(columns);
            // Rows are not split by authority, so a "file" query on either authority lists every
            // row added so far.
            for (Object[] row : rows) {
                // the files table lists every row; a document or item uri names one
                if (uri.getLastPathSegment().equals("file") || uri.getLastPathSegment().equals(row[0].toString())) {
                    File f = (File) row[2];
                    List<Object> values = new ArrayList<>();
                    for (String column : columns) {
                        switch (column) {
                            case "_id": values.add(row[0]); break;
                            case OpenableColumns.DISPLAY_NAME: values.add(row[1]); break;
                            // The size is read from the file at query time, so it equals
                            // File.length(), as the system-picker test asserts.
                            case OpenableColumns.SIZE: values.add(f.length()); break;
                            // Every row reports the same relative path, so all rows fall into one
                            // folder.
                            case "relative_path": values.add("Movies/"); break;
                            // the media store names the file; a document provider does not
                            case "_data": values.add(uri.getAuthority().equals("media") ? f.getPath() : null); break;
                            // Width, height and duration are null, so any duration the app writes
                            // must come from reading the file; the tests compare those durations
                            // with TestVideos.probeSeconds.
                            default: values.add(null);
                        }
                    }
                    c.addRow(values.toArray());
                }
            }
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The last path segment is parsed as the id. Id 2 opens rows.get(1), read-only; a
            // segment that is not a number throws NumberFormatException.
            return ParcelFileDescriptor.open((File) rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1)[2],
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed video/mp4, including notes.txt, so the type cannot be what
            // excludes that file.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts store nothing, and delete and update change no rows.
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

    @Before
    public void setUp() {
        // Nulling these singletons makes remote config and the app-open ad manager start fresh in
        // this test.
        RemoteConfigManager.instance = null;
        RemoteConfigManager.defaults = null;
        AppOpenAdManager.Companion.setInstance(null);
        // the clock starts again in each test; a cooldown left by an earlier one would hold taps
        ads.AdManager.startCooldown(0);
        // The rows are cleared before the provider is registered under both authorities, so each
        // test's ids start at 1.
        FakeProvider.rows.clear();
        Robolectric.setupContentProvider(FakeProvider.class, "media");
        Robolectric.setupContentProvider(FakeProvider.class, "test.documents");
        Application app = RuntimeEnvironment.getApplication();
        // With READ_MEDIA_VIDEO already granted, the picker loads its list without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** Launcher, then home, then a tap on the merge tile; the picker opens with home's intent. */
    static MediaPickerActivity openPickerFromHome() {
        // The splash is built with a launcher intent, and the intent it starts next is the one
        // that opens home.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, toHome).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains everything home started on its own, so that the next started activity read after
        // the tap is the picker.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the launcher and home opened on their own start
        }
        home.findViewById(R.id.video_compressor_item).performClick();
        Intent toPicker = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaPickerActivity.class.getName(), toPicker.getComponent().getClassName());
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, toPicker).setup().get();
        // The picker itself starts nothing when it opens.
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
        // home's tap starts a one-second ad cooldown that also guards the picker's done button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return picker;
    }

    /** The list after it loaded, laid out so its rows can be tapped. */
    static RecyclerView loadedList(MediaPickerActivity picker, int rows) throws Exception {
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Polls until the adapter holds exactly the expected number of rows.
        TestVideos.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // An exact 1080x1920 measure and layout create the row views; only then does getChildAt
        // return rows to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static List<MediaItem> selection(MediaPickerActivity picker) {
        return picker.getViewModel().selectedItems.getValue();
    }

    @Test
    public void twoPickedVideosAreProbedWrittenAndTheMergeScreenStarts() throws Exception {
        File a = TestVideos.clip(tmp.getRoot(), "a.mp4", 1.0, true);
        File b = TestVideos.clip(tmp.getRoot(), "b.mp4", 2.0, false);
        FakeProvider.add("media", "a.mp4", a);
        FakeProvider.add("media", "b.mp4", b);
        MediaPickerActivity picker = openPickerFromHome();
        RecyclerView list = loadedList(picker, 2);
        // Both rows are tapped; the comment below explains why this selects b before a.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals(2, selection(picker).size());

        // The file is deleted so that its reappearance signals a fresh write by the done button.
        new File(StoragePaths.mediaInfoPath).delete();
        picker.findViewById(R.id.picker_done).performClick();
        TestVideos.idleUntil(() -> new File(StoragePaths.mediaInfoPath).exists());

        // The merge screen is started for a result, so it is read from the for-result queue.
        Intent next = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("com.selvivan.video_merger.screens.calriVoScreen.CalriVoScreenActivity",
                next.getComponent().getClassName());
        JsonArray written = JsonParser.parseString(
                new String(Files.readAllBytes(new File(StoragePaths.mediaInfoPath).toPath()))).getAsJsonArray();
        assertEquals(2, written.size());
        // newest first in the list, so the taps picked b then a; durations as ffmpeg reads the files
        List<Long> durations = Arrays.asList(written.get(0).getAsJsonObject().get("fileDuration").getAsLong(),
                written.get(1).getAsJsonObject().get("fileDuration").getAsLong());
        // Milliseconds are rounded from ffprobe's seconds; for example, 1.0 s becomes 1000.
        long expectedA = Math.round(TestVideos.probeSeconds(a) * 1000);
        long expectedB = Math.round(TestVideos.probeSeconds(b) * 1000);
        // contains is used because only the set of durations is checked here, not their order.
        assertTrue(durations.toString(), durations.contains(expectedA) && durations.contains(expectedB));

        // the merge screen lists the clips in the written order; a good output name saves the job
        CalriVoScreenActivity screen = Robolectric.buildActivity(CalriVoScreenActivity.class, next).setup().get();
        TestVideos.idleUntil(() -> screen.presenter.getMediaCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals(written.get(i).getAsJsonObject().get("inputFilepath").getAsString(),
                    screen.binding.presenter.items.get(i).getInputFilepath());
        }
        // This file is deleted so its reappearance shows that the job was saved by this merge tap.
        new File(StoragePaths.mergeProgressPath).delete();
        screen.findViewById(R.id.txtMerge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The merge tap opens the output dialog under tag "merge_output"; setting a name and
        // saving goes through the dialog's own check.
        InputDialog dialog = (InputDialog) screen.getSupportFragmentManager().findFragmentByTag("merge_output");
        dialog.nameInput.setText("joined");
        dialog.positiveButton.performClick();
        TestVideos.idleUntil(() -> new File(StoragePaths.mergeProgressPath).exists());
        TestVideos.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ProcessingScreenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JsonObject job = JsonParser.parseString(
                new String(Files.readAllBytes(new File(StoragePaths.mergeProgressPath).toPath()))).getAsJsonObject();
        // The saved job JSON contains the first written clip's path.
        assertTrue(job.toString(), job.toString().contains(written.get(0).getAsJsonObject().get("inputFilepath").getAsString()));
    }

    @Test
    public void aFourthFileForAFreeUserOpensThePurchaseDialogAndTheLimitHolds() throws Exception {
        File a = TestVideos.clip(tmp.getRoot(), "a.mp4", 1.0, false);
        // Four rows point at one file, so only the selection limit differs between taps.
        for (int i = 0; i < 4; i++) {
            FakeProvider.add("media", "clip" + i + ".mp4", a);
        }
        MediaPickerActivity picker = openPickerFromHome();
        RecyclerView list = loadedList(picker, 4);
        for (int i = 0; i < 4; i++) {
            list.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The fourth tap was refused: three stay selected, and the purchase dialog is shown under
        // "PURCHASE_FOR_BATCH_LIMIT".
        assertEquals(3, selection(picker).size());
        Fragment dialog = picker.getSupportFragmentManager().findFragmentByTag("PURCHASE_FOR_BATCH_LIMIT");
        assertTrue(dialog instanceof PurchaseDialog);

        // watch an ad: the ads stand-in has none, so the retry never runs
        ((PurchaseDialog) dialog).watchAdButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ad path added nothing to the selection.
        assertEquals(3, selection(picker).size());

        // buy: the dialog has the stored product, so the buy goes to Play Billing (no store here), not to "No connection"
        app.billing2.entity.ProductItem row = new app.billing2.entity.ProductItem("Monthly", "subs", "monthly_premium", "", "P1M",
                "$4.99", "$4.99", "USD", "", "", 0, 4_990_000L, 0L, "{}", "", "premium", false, "", "token");
        BillingTest.onIo((s, c) -> DialogManager.getInstance().billingManager.getBillingDao().replaceProducts(new ArrayList<>(List.of(row)), c));
        // Tapping the fourth row again reopens the dialog, which now finds the product stored just
        // above.
        list.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PurchaseDialog again = (PurchaseDialog) picker.getSupportFragmentManager().findFragmentByTag("PURCHASE_FOR_BATCH_LIMIT");
        // Waits until the reopened dialog has a purchaseManager for the stored product.
        BillingTest.await(DialogManager.getInstance().getViewModel(picker).purchaseItems, l -> again.purchaseManager != null);
        assertEquals("monthly_premium", again.purchaseManager.productId);
        // laterButton is the button that starts the buy, as in PurchaseDialogTest.
        again.laterButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(picker.getSupportFragmentManager().findFragmentByTag("NETWORK_UNAVAILABLE_DIALOG"));
        assertEquals(picker.getString(R.string.fetching_sku_details), ShadowToast.getTextOfLatestToast());
        assertEquals(User.Type.FREE, User.state.getValue());
        // With the user still FREE, the limit of three stands.
        assertEquals(3, selection(picker).size());
    }

    @Test
    public void systemPickerKeepsVideosByExtensionNamesTheRestAndDoneOpensTheMergeScreen() throws Exception {
        File a = TestVideos.clip(tmp.getRoot(), "a.mp4", 1.0, false);
        File b = TestVideos.clip(tmp.getRoot(), "b.mp4", 2.0, false);
        File text = tmp.newFile("notes.txt");
        // Document rows report a null _data, so the picker must open these files through the
        // provider's openFile.
        Uri video = FakeProvider.add("test.documents", "holiday.mp4", a);
        Uri second = FakeProvider.add("test.documents", "party.mp4", b);
        // This row is also typed video/mp4; it is left out by its .txt name alone.
        Uri notes = FakeProvider.add("test.documents", "notes.txt", text);
        MediaPickerActivity picker = openPickerFromHome();

        picker.findViewById(R.id.picker_browse).performClick();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent result = new Intent();
        // A ClipData returns the three uris in order: two videos, then the text file.
        ClipData clip = ClipData.newRawUri(null, video);
        clip.addItem(new ClipData.Item(second));
        clip.addItem(new ClipData.Item(notes));
        result.setClipData(clip);
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, result);

        // Waits for both the two kept picks and the toast that names what was left out.
        TestVideos.idleUntil(() -> selection(picker).size() == 2 && ShadowToast.getLatestToast() != null);
        VideoModel picked = (VideoModel) selection(picker).get(0);
        assertEquals("holiday.mp4", picked.getTitle());
        assertEquals(video.toString(), picked.getUri());
        // The size comes from the provider's SIZE column, which is the file's length.
        assertEquals(a.length(), picked.getSize());
        // The toast starts with "Selected.txt,", meaning it names the .txt file that was skipped.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Selected.txt,"));

        // done: the documents are read through the provider, probed, and the merge screen gets them
        new File(StoragePaths.mediaInfoPath).delete();
        picker.findViewById(R.id.picker_done).performClick();
        TestVideos.idleUntil(() -> new File(StoragePaths.mediaInfoPath).exists());
        JsonArray written = JsonParser.parseString(
                new String(Files.readAllBytes(new File(StoragePaths.mediaInfoPath).toPath()))).getAsJsonArray();
        // Unlike the media list, the document picks keep their given order here: a first, then b.
        assertEquals(Arrays.asList(Math.round(TestVideos.probeSeconds(a) * 1000), Math.round(TestVideos.probeSeconds(b) * 1000)),
                Arrays.asList(written.get(0).getAsJsonObject().get("fileDuration").getAsLong(),
                        written.get(1).getAsJsonObject().get("fileDuration").getAsLong()));
        Intent next = shadowOf(picker).getNextStartedActivityForResult().intent;
        CalriVoScreenActivity screen = Robolectric.buildActivity(CalriVoScreenActivity.class, next).setup().get();
        TestVideos.idleUntil(() -> screen.presenter.getMediaCount() == 2);
        // The merge screen keeps the second pick's document uri as its input.
        assertEquals(second.toString(), screen.binding.presenter.items.get(1).getInputFileUri());
    }

    @Test
    public void searchRanksExactThenPrefixThenContainedAndDropsTheRest() throws Exception {
        File a = TestVideos.clip(tmp.getRoot(), "a.mp4", 1.0, false);
        // All five rows share one file, so only the names affect the search.
        for (String name : new String[]{"my beach.mp4", "zoo.mp4", "beach.mp4.mkv", "Beach.mp4 copy.mp4", "beach.mp4"}) {
            FakeProvider.add("media", name, a);
        }
        MediaPickerActivity picker = openPickerFromHome();
        RecyclerView list = loadedList(picker, 5);
        ((android.widget.EditText) picker.findViewById(R.id.search_input)).setText("Beach.MP4");
        List<String> expected = Arrays.asList("beach.mp4", "Beach.mp4 copy.mp4", "beach.mp4.mkv", "my beach.mp4");
        TestVideos.idleUntil(() -> {
            // Each poll moves the looper forward 100 ms, so any delay before filtering can run out
            // while idleUntil keeps checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<String> shown = new ArrayList<>();
            for (MediaItem item : ((com.brarazo.mediapicker.presentation.adapter.MediaListAdapter) list.getAdapter()).getItems()) {
                shown.add(item.getTitle());
            }
            return shown.equals(expected);
        });
    }
}
