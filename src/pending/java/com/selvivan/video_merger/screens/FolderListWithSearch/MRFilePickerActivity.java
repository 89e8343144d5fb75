/*
 * Runs a media picker screen: three tabbed pages, which are an all-files list, a folder browser
 * and a browse page, plus the system content picker, feed a multi-selection that is handed to a
 * processing screen. List fragments report checks through setFileSelected and setAudioSelected.
 * These keep the selectedFiles list and the selectedPaths map in step and redraw the bottom bar.
 * Results from the system picker are resolved on a worker thread by addPickedUri, which posts each
 * accepted item back through mainHandler. While unlimited is false and w.e() returns false, the
 * playlist size plus the selection may not pass 3; going over opens a purchase dialog, and that
 * dialog's dismissal event can start the purchase screen or a rewarded ad. Tabs are built after
 * storage permission is granted or on restore, so viewPager and pagerAdapter may still be null and
 * many methods check them.
 */
package com.selvivan.video_merger.screens.FolderListWithSearch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import b.u.w;

import com.google.android.material.tabs.TabLayout;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.OrderBy;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;
import com.selvivan.video_merger.modules.SearchManagerModule;
import com.selvivan.video_merger.processorFactory.ProcessorType;
import com.selvivan.video_merger.screens.purchaseScreen.PurchaseScreenActivity;
import com.selvivan.video_merger.screens.videoCompressorScreen.VideoCompressorActivity;

import app.shared.core.ads.BannerAd;
import app.shared.core.ads.RewardedAdLoader;
import app.shared.core.ads.RewardedAdManager;
import app.shared.core.dialogs.DialogManager;
import app.shared.core.dialogs.NetworkChecker;
import app.shared.core.dialogs.ProgressDialog;
import app.shared.core.dialogs.purchase.PurchaseDialog;
import app.shared.core.ui.list.BackHandler;
import app.shared.core.ui.list.items.ListItem;
import app.shared.core.ui.presenter.ListPresenter;
import app.shared.core.model.AudioItem;
import app.shared.core.model.MediaItem;
import app.shared.core.model.VideoItem;
import app.shared.core.picker.views.BatchLimitRunnable;
import app.shared.core.picker.views.CorruptedWarningListener;
import app.shared.core.picker.views.DelayedDismissRunnable;
import app.shared.core.picker.views.FileListFragment;
import app.shared.core.picker.views.FileTabsAdapter;
import app.shared.core.picker.views.FolderFragment;
import app.shared.core.picker.views.ListItemListener;
import app.shared.core.picker.views.PagerListener;
import app.shared.core.picker.views.SelectionRunnable;
import app.shared.core.picker.views.ToastFilesRunnable;
import app.shared.core.picker.utils.DialogUtils;
import app.shared.core.picker.utils.FilePathResolver;
import app.shared.core.picker.utils.MediaScanTask;
import app.shared.core.mvp.ListModel;
import app.shared.core.mvp.ListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity that lets the user select several media files, either from the device lists
 * or through the system file picker, and passes the selection on for processing.
 */

public class MRFilePickerActivity extends SearchManagerModule
        implements FileListFragment.Listener, View.OnClickListener, RewardedAdManager.Listener {


    /**
     * Set to true in onStoragePermissionGranted; being static, the value is shared by every
     * instance in the process.
     */
    public static boolean initialized;
    /**
     * Counts picked URIs rejected during one multi-pick batch. It is reset at the start of each
     * result thread and read after the loop to decide whether to toast; it is atomic because the
     * worker thread increments it.
     */
    public final AtomicInteger failedCount = new AtomicInteger(0);
    /**
     * Created lazily in onActivityResult and used by addPickedUri to run UI work on the main
     * thread; it is null until the first picker result, which is why onAdClosed checks it.
     */
    public Handler mainHandler;
    /**
     * Cached by getCurrentPageFragment when the folder page is current, and by searchFragment.
     */
    public Fragment currentFragment;
    /**
     * Restored as false from saved state, because onSaveInstanceState always writes false, so
     * onStoragePermissionGranted does not build tabs a second time after onCreate has already done
     * so.
     */
    public boolean canAddFragment = true;


    // UI Components =====

    public Button previewButton;
    public Button selectionButton;
    /**
     * Bottom bar that updateSelectionController shows while at least one file is selected and
     * hides otherwise.
     */
    public ConstraintLayout selectionController;
    public CheckBox selectAllCheck;
    public BannerAd bannerAd;
    /**
     * Progress indicator component for the UI.
     */
    public LinearLayout progressIndicator;
    public TextView progressText;
    /**
     * May be null; getSelectedFiles creates it on demand, while onClick and openAudioFile read the
     * field directly.
     */
    public ArrayList<MediaItem> selectedFiles;
    /**
     * Extensions are tested with String.contains against this whole text, not split into tokens,
     * so a match is any substring of it; getFileExtension lowercases before the test.
     */
    public String supportedExtensions = "mp4 mkv 3gp 3gpp mov flv " + "avi mpg m4v mpeg vob wmv webm mts ts m2ts";
    /**
     * Comes from the intent extra "REQUESTED_FOR" or from saved state under "requested_for". It
     * picks the result activity in createResultIntent and the verb on the selection button.
     */
    public ProcessorType processorType;
    /**
     * When open, back presses and onStop close it before doing anything else.
     */
    public BackHandler backHandler;
    /**
     * Set by onUnlocked; onResume sets it back to false when the "merge_placed" flag reads true.
     */
    public boolean unlimited = false;
    public ProgressDialog progressDialog;
    /**
     * Holds the 20-second timer posted by showBannerAd; onRewardedVideoAdLoaded clears it, so that
     * method needs showBannerAd to have run first.
     */
    public Handler adHandler;
    /**
     * Collects the URIs, as strings, whose path could not be resolved or did not exist during a
     * multi-pick batch.
     */
    public ArrayList<String> skippedUris = new ArrayList<>();
    public boolean resumed;
    public EventBus eventBus;
    public FileTabsAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * The same three tab names in two orders; DialogUtils.useAltTabOrder chooses which array maps
     * a page index to its name, so index 0 is all_files in one order and browse in the other.
     */
    public String[] tabKeys, tabKeysAlt;
    public TabLayout tabLayout;

    public DialogManager dialogManager;
    public NetworkChecker networkChecker;
    public RewardedAdManager adManager;
    /**
     * Maps path to checked state. Unchecking stores false rather than removing the key, so lookups
     * test both presence and value.
     */
    public Map<String, Boolean> selectedPaths;
    /**
     * Debounce flag set by lockClicks; openVideo, openAudioFile and openFolder return early while
     * it is set.
     */
    public boolean clickLocked;
    public Toolbar toolbar;

    /**
     * Shows a warning dialog with the corrupted_file_from_recent text, and a
     * CorruptedWarningListener built for the given activity handles its buttons.
     */
    public static void showCorruptedFileWarning(final MRFilePickerActivity activity) {
        DialogUtils.showWarning(activity, activity.getResources().getString(R.string.warning), activity.getResources().getString(R.string.corrupted_file_from_recent), new CorruptedWarningListener(activity));

    }

    /**
     * Static wrappers like this one and the five below only forward to the matching instance
     * method of the given activity.
     */
    public static void notifyPageChanged(MRFilePickerActivity activity, int position) {
        activity.selectTabPage(position);
    }

    public static void showProgressFor(MRFilePickerActivity activity) {
        activity.showProgress();
    }

    /**
     * Returns the raw type, so callers get no compile-time element type; the list itself is
     * created on demand by getSelectedFiles.
     */
    public static ArrayList getSelectedFilesOf(MRFilePickerActivity activity) {
        return activity.getSelectedFiles();
    }

    public static void hideProgressFor(MRFilePickerActivity activity) {
        activity.hideProgress();
    }

    public static void clearSelectionFor(MRFilePickerActivity activity) {
        activity.clearSelection();
    }

    public static void refreshFor(MRFilePickerActivity activity) {
        activity.refreshCurrentList();
    }

    /**
     * Clears both selection stores before redrawing the bar, so the count shows 0, then clears the
     * checkmarks in the visible list; onActivityResult calls this when request 999 returns.
     */
    public final void clearSelection() {
        if (selectedFiles != null) selectedFiles.clear();
        if (selectedPaths != null) selectedPaths.clear();
        updateSelectionController();
        FileListFragment current = (FileListFragment) getCurrentPageFragment();
        if (current != null) current.clearSelection();
    }

    public final void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isAudioList() {
        return false;
    }

    /**
     * Picks the page by the currentList name rather than by index. The all-files page is returned
     * as the adapter item; for the folder page the FolderFragment's inner file list is returned
     * and cached in currentFragment. The browse page, a missing pager or any exception, such as a
     * failed cast or a null currentList, gives null.
     */
    public Fragment getCurrentPageFragment() {
        try {
            if (viewPager != null && pagerAdapter != null) {
                if (currentList.equals(getString(R.string.all_files))) {
                    return pagerAdapter.getItem(viewPager.getCurrentItem());
                } else if (currentList.equals(getString(R.string.folder))) {
                    currentFragment = ((FolderFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getFileListFragment();
                    return currentFragment;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Only VIDEO_COMPRESSOR maps to a target activity; every other processor type gets an Intent
     * with no component.
     */
    public final Intent createResultIntent() {
        switch (processorType) {
            case VIDEO_COMPRESSOR:
                return new Intent(this, VideoCompressorActivity.class);

        }

        return new Intent();
    }

    public final ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, null, null);
        }

        return progressDialog;
    }

    public final ArrayList<MediaItem> getSelectedFiles() {
        if (selectedFiles == null) {
            selectedFiles = new ArrayList<>();
        }
        return selectedFiles;
    }

    /**
     * Sets the flag and clears it 500 ms later through a Handler on the calling thread's looper,
     * so taps within that half second are ignored.
     */
    public final void lockClicks() {
        clickLocked = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 500);
    }

    /**
     * Any exception is swallowed, including the null pointer raised when getCurrentPageFragment
     * returns null, so on the browse page or before tabs exist this does nothing.
     */
    public final void refreshCurrentList() {
        try {
            FileListFragment current = (FileListFragment) getCurrentPageFragment();
            current.refresh();
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Looks the indicator up by id each time; it is the same view held in progressIndicator.
     */
    public final void hideProgress() {
        findViewById(R.id.indeterminate_progress_indicator).setVisibility(View.GONE);
    }

    public boolean isFolderMode() {
        return false;
    }

    public final boolean isSelectionEnabled() {
        return true;
    }

    /**
     * The cap check counts the file about to be picked: with a playlist of 2 and 1 selected, 2 + 1
     * + 1 = 4 > 3 opens the purchase dialog, while a playlist of 1 and 1 selected gives 3 and is
     * allowed.
     */
    public void openFilePicker() {
        if (!unlimited && !w.e()) {
            int playListSize = getAppComponent().getPlaylist().getSize();
            if (playListSize + getSelectedFiles().size() + 1 > 3) {
                showPurchaseDialog();
                return;
            }

        }
        Intent getContentIntent = new Intent();
        getContentIntent.setAction(Intent.ACTION_GET_CONTENT);
        // This key is the value of Intent.EXTRA_ALLOW_MULTIPLE, so the picker may return several
        // items in ClipData.
        getContentIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        getContentIntent.setType("*/*");

        // Request code 111 is used for audio lists and 222 otherwise; onActivityResult handles
        // both codes the same way.
        startActivityForResult(getContentIntent, (isAudioList()) ? 111 : 222);

    }

    public final void showProgress() {
        progressText.setText("Please Wait...");
        progressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCount(int count) {
        // itemCount and countView come from the superclass; the text is updated only once the view
        // exists.
        itemCount = count;
        if (countView != null)
            countView.setText(formatCount(itemCount));
    }

    /**
     * Runs on the worker thread started in onActivityResult. The flag is false for each item of a
     * multi-pick, where failures are only counted, and true for a single pick, where each failure
     * posts its own warning. UI changes are posted to mainHandler.
     */
    public void addPickedUri(Uri uri, boolean one) {
        final boolean fromResult = one;
        String path = null;
        try {
            path = FilePathResolver.getPath(this, uri);
        } catch (Exception ignored) {
        }

        // In batch mode a missing or unresolved path is counted and its URI recorded; a path with
        // an unsupported extension is counted but not recorded.
        if (!fromResult && (path == null || !new File(path).exists())) {
            failedCount.getAndIncrement();
            skippedUris.add(uri.toString());
            return;
        } else if (!fromResult && !(supportedExtensions.contains(getFileExtension(path)))) {
            failedCount.getAndIncrement();
            return;
        }

        // From here on the code handles a single pick, since batch items that reach this point
        // already have an existing path with a supported extension.
        if (path == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshCurrentList();
                    showCorruptedFileWarning(MRFilePickerActivity.this);
                    Toast.makeText(MRFilePickerActivity.this, getString(R.string.default_file_picker_error_msg), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        } else if (!(new File(path).exists())) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshCurrentList();
                    showCorruptedFileWarning(MRFilePickerActivity.this);
                    Toast.makeText(MRFilePickerActivity.this, getString(R.string.invalid_file), Toast.LENGTH_SHORT).show();
                }
            });

            return;

        }


        String extension = getFileExtension(path);

        if (extension != null && supportedExtensions.contains(extension.toLowerCase())) {
            File f = new File(path);


            // Reads the duration from the content URI first and falls back to the file path; a
            // null duration becomes 0, and "12345" parses to 12345.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(MRFilePickerActivity.this, uri);
            } catch (Exception e) {
                try {
                    retriever.setDataSource(path);
                } catch (Exception e1) {
                }
            }
            VideoItem item;
            if (!isAudioList()) {
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // The size is stored as the decimal string of the byte length. The item is built
                // here, but it is added to the list only inside the posted runnable on the main
                // thread.
                item = new VideoItem(f.getAbsolutePath(), f.getName(), String.valueOf(f.length()), uri, Integer.parseInt(durationStr == null ? String.valueOf(0) : durationStr));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSelectedFiles().add(item);
                        isSelectionEnabled();
                        updateSelectionController();
                        // Only a single pick refreshes here; the batch loop in onActivityResult
                        // refreshes once after every item.
                        if (fromResult) refreshCurrentList();
                    }
                });
            } else {

                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                AudioItem item1 = new AudioItem(f.getAbsolutePath(), f.getName(), String.valueOf(f.length()), uri, Integer.parseInt(durationStr == null ? String.valueOf(0) : durationStr));

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getSelectedFiles().add(item1);
                        isSelectionEnabled();
                        updateSelectionController();
                        if (fromResult) refreshCurrentList();
                    }
                });
            }
            // Released after the duration has been parsed into the item, so the posted runnables
            // do not need the retriever.
            retriever.release();

        } else {
            // A single pick with an unsupported extension gets the corrupted-file warning but no
            // toast, unlike the two cases above.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshCurrentList();
                    showCorruptedFileWarning(MRFilePickerActivity.this);
                }
            });
        }
    }

    /**
     * Adds rather than replaces in fragment_container, so earlier fragments stay beneath. When
     * commit throws IllegalStateException, as it does after state is saved, the code retries with
     * commitAllowingStateLoss.
     */
    public final void showFragment(Fragment fragment, String tag, boolean addToStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag);
        if (addToStack) {
            transaction.addToBackStack(tag);
        }
        try {
            transaction.commit();
        } catch (IllegalStateException e) {
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Uses the same name-based page lookup as getCurrentPageFragment, but casts directly; any
     * failure, including on the browse page, is ignored.
     */
    @Override
    public void applySort(OrderBy order) {
        try {
            if (viewPager != null && pagerAdapter != null) {
                if (currentList.equals(getString(R.string.all_files))) {

                    ((FileListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).sort(order);
                } else if (currentList.equals(getString(R.string.folder))) {
                    ((FolderFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getFileListFragment().sort(order);
                }
            }
        } catch (Exception e) {
            return;
        }


    }

    @Override
    public void openList(ListType listType) {
        // Pops any earlier "all_file_list" entry, inclusive, and then adds a fresh list with id 11
        // that is not put on the back stack; the folder list uses id 1 in browse mode without
        // multi-selection, and any other type opens the system picker.
        if (listType == ListType.ALL_FILES) {
            getSupportFragmentManager().popBackStack("all_file_list", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showFragment(createListFragment("", "", 11, false, isSelectionEnabled()), "all_file_list", false);
        } else if (listType == ListType.FOLDER) {
            showFragment(createListFragment("", "", 1, true, false), "folder_list", false);
        } else {
            openFilePicker();
        }
    }

    @Override
    public void openVideo(MediaItem item) {
        // Returns before locking when a click happened in the last 500 ms.
        if (clickLocked) return;

        lockClicks();

        Intent intent = createResultIntent();
        String extension;

        if (item != null) {
            extension = getFileExtension(item.getPath());

        } else {
            // The "~" placeholder only keeps the variable assigned; the item != null test below
            // rejects this branch anyway.
            extension = "~";
        }

        if (item != null && extension != null) {

            if (!supportedExtensions.contains(extension.toLowerCase())) {
                Toast.makeText(this, getString(R.string.unsupported_file_msg), Toast.LENGTH_SHORT).show();
                // Returns with clickLocked still set; the lockClicks timer clears it 500 ms later.
                return;
            }
            showProgress();
            intent.putExtra("path", item.getPath());
            intent.putExtra("name", item.getName());
            intent.putExtra("duration", item.getDuration());
            intent.putExtra("requested_for", processorType);
            intent.putExtra("SELECTED_FILE", item);
            intent.putExtra("file_uri", item.getUri().toString());

            // Request 999; when it returns, onActivityResult clears the whole selection.
            startActivityForResult(intent, 999);
        } else {
            // Clears the lock at once so the user can pick another file straight away.
            clickLocked = false;
            Toast.makeText(this, "Error selecting file" + "\nPlease try another one.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setFileSelected(MediaItem item, boolean checked) {
        if (selectedPaths == null)
            selectedPaths = new HashMap<>();
        // Adds only when the path is not already checked, so a repeated check callback for file A
        // adds it once, since the map already holds true. An uncheck removes the item and stores
        // false.
        if (checked && !(selectedPaths.containsKey(item.getPath()) && selectedPaths.get(item.getPath()))) {
            getSelectedFiles().add(item);
        } else if (!checked) {
            deselectFile(item);
        }
        selectedPaths.put(item.getPath(), checked);
        updateSelectionController();
    }

    @Override
    public void setAudioSelected(AudioItem item, boolean checked) {
        if (selectedPaths == null)
            selectedPaths = new HashMap<>();
        // Same rule as setFileSelected, applied to audio items.
        if (checked && !(selectedPaths.containsKey(item.getPath()) && selectedPaths.get(item.getPath()))) {
            getSelectedFiles().add(item);
        } else if (!checked) {
            deselectFile(item);
        }
        selectedPaths.put(item.getPath(), checked);
        updateSelectionController();
    }


    /**
     * Builds a new list view, model and presenter on each call and hands them the items; none of
     * the three is kept afterwards.
     */
    public void scanList(List<ListItem> finalListTask) {
        ListView view = new ListView();
        ListModel model = new ListModel();
        ListPresenter presenter = new ListPresenter(model, view);
        presenter.process(finalListTask);
    }

    @Override
    public void setSelectAllChecked(boolean state) {
        selectAllCheck.setChecked(state);
    }

    @Override
    public boolean canAddMore() {
        // Unlike openFilePicker, this cap counts only the current total against 3: a playlist of 1
        // plus 2 selected gives 3 < 3, which is false.
        if (!unlimited && !w.e()) {

            int playListSize = getAppComponent().getPlaylist().getSize();

            return (playListSize + getSelectedFiles().size()) < 3;

        }
        return true;
    }

    @Override
    public boolean isPathSelected(String path) {
        // Unboxes the stored Boolean, so a key kept with false after an uncheck reads as not
        // selected.
        return selectedPaths != null && selectedPaths.containsKey(path) && selectedPaths.get(path);
    }

    @Override
    public void showSelectAll() {
        selectAllCheck.setVisibility(View.VISIBLE);
    }

    @Override
    public void openAudioFile(MediaItem item) {
        if (clickLocked) return;

        lockClicks();
        Intent intent = createResultIntent();
        String extension;
        if (item != null) {
            String path = item.getPath();
            try {
                // Takes the text after the last '.'. A path without a dot gives the whole path,
                // and a null path throws here, is caught and sets extension to null, which leads
                // to the error toast.
                extension = path.substring(path.lastIndexOf('.') + 1, path.length());
            } catch (Exception e) {
                e.printStackTrace();
                extension = null;
            }

        } else {
            extension = "~";
        }
        if (item != null && extension != null) {

            if (!supportedExtensions.contains(extension.toLowerCase())) {
                Toast.makeText(this, getString(R.string.unsupported_file_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            showProgress();
            intent.putExtra("path", item.getPath());
            intent.putExtra("name", item.getName());
            intent.putExtra("duration", item.getDuration());
            intent.putExtra("requested_for", processorType);
            // Unlike openVideo, this passes the whole selectedFiles field under "SELECTED_FILES"
            // instead of the single item.
            intent.putExtra("SELECTED_FILES", selectedFiles);
            intent.putExtra("file_uri", item.getUri().toString());

            startActivityForResult(intent, 999);
        } else {
            clickLocked = false;
            Toast.makeText(this, "Error selecting file" + "\nPlease try another one.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openAudioList(String path) {
        setTitleText("");
        // Fragment id 3; the fragment is pushed on the back stack so that back returns to the
        // previous list.
        showFragment(createListFragment("", path, 3, false, isSelectionEnabled()), "all_audio_list", true);
    }

    @Override
    public void handleUnlock(boolean isSubscribed) {
        // Calls w.e() only when isSubscribed is true and ignores its result; no field of this
        // activity changes.
        if (isSubscribed) {
            w.e();
        }
    }

    /**
     * Counts checked paths that sit directly in the folder. For "/sd/Movies/", "/sd/Movies/a.mp4"
     * leaves "a.mp4" and is counted, while "/sd/Movies/x/b.mp4" leaves "x/b.mp4" and is skipped.
     * The folder text is matched with contains and then cut from the start by its length.
     */
    @Override
    public int countSelectedIn(String folder) {
        int count = 0;
        if (selectedPaths != null) {
            for (Map.Entry<String, Boolean> entry : selectedPaths.entrySet()) {
                String path = entry.getKey();
                if (entry.getValue() && path.contains(folder)) {
                    String sub = entry.getKey().substring(folder.length());
                    if (!sub.contains("/")) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public final void selectTabPage(int tabPageIndex) {
        // The index must be 0 to 2 to fit the tab arrays.
        setTitleText(DialogUtils.useAltTabOrder() ? tabKeysAlt[tabPageIndex] : tabKeys[tabPageIndex]);
    }

    /**
     * First removes by equals. If no element is equal, it removes the first element with the same
     * path; the break is needed because removing during a for-each would make the next step throw
     * ConcurrentModificationException.
     */
    public final synchronized void deselectFile(MediaItem item) {
        if (getSelectedFiles().contains(item)) {
            getSelectedFiles().remove(item);
            return;
        }
        for (MediaItem item1 : getSelectedFiles()
                ) {
            if (item1.getPath().equals(item.getPath())) {
                getSelectedFiles().remove(item1);
                break;
            }
        }
    }

    @Override
    public boolean isUnlimited() {
        return unlimited;
    }

    @Override
    public void onUnlocked() {
        // Lasts for this instance until onResume finds "merge_placed" set.
        unlimited = true;
        dismissProgressDialog();
    }

    @Override
    public void openFolder(String folderName) {
        if (clickLocked) return;
        lockClicks();
        String redirectToFolder;
        // Appends a trailing slash when it is missing: "/sd/Movies" becomes "/sd/Movies/". For an
        // empty name, lastIndexOf returns -1, which equals length - 1, so nothing is appended.
        if (folderName.lastIndexOf('/') != folderName.length() - 1) {
            redirectToFolder = folderName + "/";
        } else {
            redirectToFolder = folderName;
        }

        // Apostrophes become underscores before the name is passed as the folder location with
        // fragment id 2, without a back-stack entry.
        String cleanedName = redirectToFolder.replace('\'', '_');
        setTitleText("");
        showFragment(createListFragment(cleanedName, "", 2, false, isSelectionEnabled()), "audio_list", false);
    }

    @Override
    public void showBannerAd() {


        // Despite the method name, this shows the progress dialog with a 20-second countdown and
        // schedules DelayedDismissRunnable on the same delay; onRewardedVideoAdLoaded cancels the
        // timer if the ad arrives first.
        getProgressDialog().show();
        getProgressDialog().reset();
        adHandler = new Handler();
        adHandler.postDelayed(new DelayedDismissRunnable(this), 20000L);
        getProgressDialog().startCountdown(20000L);

    }

    @Override
    public void hideAds() {
        dismissProgressDialog();
    }

    @Override
    public void searchFragment(String searchQuery) {
        try {
            currentFragment = getCurrentPageFragment();
            // On the browse page the current fragment is null and nothing is searched.
            if (currentFragment != null) ((FileListFragment) currentFragment).search(searchQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showPurchaseDialog() {
        PurchaseDialog dialog = getAppComponent().getDialogs().getPurchaseDialog();
        // This tag is what onEvent matches when the dialog is dismissed.
        getAppComponent().getDialogs().getDialogManager().show(dialog, "PURCHASE_FOR_BATCH_LIMIT");
    }

    @Override
    public void filterList(String searchQuery) {
        // Same name-based dispatch as applySort; failures are ignored.
        try {
            if (viewPager != null && pagerAdapter != null) {
                if (currentList.equals(getString(R.string.all_files))) {
                    ((FileListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).filter(searchQuery);
                } else if (currentList.equals(getString(R.string.folder))) {
                    ((FolderFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getFileListFragment().filter(searchQuery);
                }
            }
        } catch (Exception e) {
            return;
        }


    }

    @Override
    public int selectedCount() {
        return getSelectedFiles().size();
    }

    public final String getFileExtension(String path) {
        try {
            if (path == null) {
                return null;
            }
            // Returns the lowercased text after the last '.': "clip.MP4" gives "mp4", "/a.b/file"
            // gives "b/file", and a path without a dot gives the whole path.
            return path.substring(path.lastIndexOf('.') + 1).toLowerCase();

        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void enableSearch() {
        // isFolderOpen belongs to the superclass; invalidateOptionsMenu asks for the menu to be
        // rebuilt after the flag changes.
        isFolderOpen = true;
        invalidateOptionsMenu();
    }

    public void setTitleText(String text) {
        try {
            // Exceptions, such as a missing action bar, are printed and ignored.
            getSupportActionBar().setTitle(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disableSearch() {
        isFolderOpen = false;
        invalidateOptionsMenu();
    }

    @Override
    public void hideSelectAll() {
        selectAllCheck.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case 111:
            case 222:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        FileListFragment current = (FileListFragment) getCurrentPageFragment();
                        // The loading indicator is shown on the main thread before the worker
                        // starts.
                        if (current != null) current.showLoading();
                    } catch (Exception e) {
                    }
                    if (mainHandler == null) mainHandler = new Handler();
                    // Picked files are resolved off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Resets the per-batch counters so an earlier result does not inflate
                            // this one's failure toast.
                            failedCount.set(0);
                            skippedUris.clear();
                            if (data.getClipData() != null) {


                                int count = data.getClipData().getItemCount();

                                // The cap checks the whole batch at once: a playlist of 1, none
                                // selected and 3 picked gives 4 > 3, so BatchLimitRunnable is
                                // posted and nothing is added, while 2 picked gives 3 and passes.
                                // userNotSubscribed ends true only when the total exceeds 3.
                                if (!unlimited && !w.e()) {


                                    boolean userNotSubscribed = !w.e();
                                    if (userNotSubscribed) {
                                        int playListSize = getAppComponent().getPlaylist().getSize();
                                        if ((playListSize + getSelectedFiles().size() + count) > 3) {
                                            userNotSubscribed = true;
                                        } else {
                                            userNotSubscribed = false;
                                        }
                                    }
                                    if (userNotSubscribed) {
                                        mainHandler.post(new BatchLimitRunnable(MRFilePickerActivity.this));
                                        return;
                                    }
                                }

                                // Items are resolved one after another with fromResult false,
                                // which suppresses per-file warnings.
                                for (int i = 0; i < count; i++) {
                                    addPickedUri(data.getClipData().getItemAt(i).getUri(), false);
                                }
                                refreshCurrentList();
                                if (failedCount.get() != 0) {
                                    // Posts a single summary with the batch size once any item has
                                    // failed.
                                    mainHandler.post(new ToastFilesRunnable(MRFilePickerActivity.this, count));
                                }

                            } else {
                                // A single pick arrives in getData and is handled with per-file
                                // warnings.
                                addPickedUri(data.getData(), true);
                            }
                        }
                    }).start();

                }
                break;

            case 999:

                // The processing screen has returned, whatever its result code, so the whole
                // selection is reset.
                clearSelection();
                break;
        }
    }

    @Override
    public void onAdClosed() {

        if (unlimited) {
            Toast.makeText(this, "Unlimited File Enabled", Toast.LENGTH_SHORT).show();
        } else if (mainHandler != null) {
            // Removes every pending runnable on mainHandler, including any selection additions
            // still queued by addPickedUri.
            mainHandler.removeCallbacksAndMessages(null);
        }
        dismissProgressDialog();

    }

    @Override
    public void onBackPressed() {


        // Order matters: the open back handler is closed first, then the folder page may consume
        // the press to go up a level, then the search and select-all state is reset when only one
        // back-stack entry remains.
        if (backHandler != null && backHandler.isOpen) {
            backHandler.close();
            return;
        } else if (currentList.equals(getString(R.string.folder)) && ((FolderFragment) pagerAdapter.folderPage).handleBackPressed()) {
            isFolderOpen = true;
            return;
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (!isFinishing()) {

                isFolderOpen = true;
                invalidateOptionsMenu();
                setSelectAllChecked(false);
                hideSelectAll();

                super.onBackPressed();
                return;
            }
        } else {
            int count = getSupportFragmentManager().getBackStackEntryCount();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.selectionActionBtn:
                // isFolderMode returns false in this class, so the more-than-one check is skipped
                // here.
                if (isFolderMode()) {
                    if (selectedFiles != null && selectedFiles.size() > 1) {
                    } else {
                        return;
                    }
                }
                if (selectedFiles == null) {
                    Toast.makeText(this, "Please select at least one file.", Toast.LENGTH_SHORT).show();
                }
                Handler handler = new Handler();
                // The selection action runs in SelectionRunnable, posted to this thread's looper.
                handler.post(new SelectionRunnable(this));

                break;
            case R.id.previewBtn:
                if (selectedFiles != null) {
                    Toast.makeText(this, "Previewing file list", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.select_all_check: {
                if (getCurrentPageFragment() != null) {
                    // The checkbox already holds its new state when the click arrives, so checked
                    // means select all.
                    if (selectAllCheck.isChecked()) {
                        ((FileListFragment) getCurrentPageFragment()).selectAll();
                    } else {
                        ((FileListFragment) getCurrentPageFragment()).deselectAll();

                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);


        progressIndicator = (LinearLayout) findViewById(R.id.indeterminate_progress_indicator);
        progressText = (TextView) findViewById(R.id.pbText);
        // Both arrays index the same three pages; the order chosen by useAltTabOrder must match
        // the adapter's pages.
        tabKeys = new String[]{getString(R.string.all_files), getString(R.string.folder), getString(R.string.browse)};
        tabKeysAlt = new String[]{getString(R.string.browse), getString(R.string.all_files), getString(R.string.folder)};

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);
            setTitleText("");

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The saved key "requested_for" and the intent key "REQUESTED_FOR" differ in case, and
        // each path reads only its own.
        if (savedInstanceState != null) {
            canAddFragment = savedInstanceState.getBoolean("can_add_frag");
            processorType = (ProcessorType) savedInstanceState.getSerializable("requested_for");
        } else {
            if (getIntent().getExtras() != null) {
                processorType = (ProcessorType) getIntent().getExtras().get("REQUESTED_FOR");
            }
        }
        // May lead to onStoragePermissionGranted, which builds the tabs when canAddFragment is
        // true.
        checkStoragePermission();

        previewButton = (Button) findViewById(R.id.previewBtn);
        selectionButton = (Button) findViewById(R.id.selectionActionBtn);
        selectionController = (ConstraintLayout) findViewById(R.id.multiSelectionController);

        selectAllCheck = (CheckBox) findViewById(R.id.select_all_check);
        selectAllCheck.setOnClickListener(this);

        previewButton.setOnClickListener(this);
        selectionButton.setOnClickListener(this);
        adHolder = (LinearLayout) findViewById(R.id.ad_holder);


        // After recreation canAddFragment is false, so the tabs are built here instead.
        if (savedInstanceState != null) {
            setupTabs();
        }


        // currentPosition comes from the superclass and must be 0 to 2 to index the tab arrays.
        int position = currentPosition;
        setTitleText(DialogUtils.useAltTabOrder() ? tabKeysAlt[position] : tabKeys[position]);
        // Banner ads are set up only when w.e() returns false; onStart hides the holder again when
        // it returns true.
        boolean showAds = !w.e();
        if (showAds) {
            try {
                adHolder.setVisibility(View.VISIBLE);
                BannerAd.BannerAdBuilder builder = new BannerAd.BannerAdBuilder(this);
                builder.setAdmobBannerId(getString(R.string.admob_banner_id));
                builder.setFanBannerId(getString(R.string.fan_banner_real_id));
                builder.setFanNativeBannerId(getString(R.string.fan_native_banner_real_id));

                builder.setAdOptions(w.c());
                builder.setContainer(adHolder);
                bannerAd = builder.build();

                bannerAd.load();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        eventBus = EventBus.getDefault();
        // A single static manager is created on first use and reused by later instances.
        if (RewardedAdManager.instance == null) {
            RewardedAdManager.instance = new RewardedAdManager(this);
        }
        adManager = RewardedAdManager.instance;
        adManager.loadAd();

        dialogManager = new DialogManager(getSupportFragmentManager());
        networkChecker = new NetworkChecker(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {

            bannerAd.destroy();

        }
    }

    /**
     * Delivered on the main thread while registered, from onStart to onStop, and only for the
     * batch-limit purchase dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseDialogDismissedEvent event) {
        if (event.tag.equals("PURCHASE_FOR_BATCH_LIMIT")) {
            switch (event.action) {
                case BUY_APP:
                    startActivity(new Intent(this, PurchaseScreenActivity.class));
                    break;

                case WATCH_AD:

                    // When w.i returns false, the no-network dialog is shown instead of an ad.
                    if (!w.i(MRFilePickerActivity.this)) {
                        dialogManager.show(networkChecker.getNoNetworkDialog(), "NETWORK_UNAVAILABLE_DIALOG");
                    } else {
                        RewardedAdManager manager = adManager;
                        RewardedAdLoader loader = manager.rewardedAd;
                        if (loader != null) {
                            // Points the loader and manager back at this activity so that the ad's
                            // callbacks reach it before showAd runs.
                            loader.manager = manager;
                        }
                        manager.listener = this;
                        adManager.showAd();
                    }

                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAd != null) bannerAd.pause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the processor type again from saved state, with the same key that
        // onSaveInstanceState writes.
        processorType = (ProcessorType) savedInstanceState.getSerializable("requested_for");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any indicator left by openVideo or openAudioFile before the processing screen
        // opened.
        hideProgress();
        if (bannerAd != null) bannerAd.resume();

        // When w.a returns true for "merge_placed", unlimited is reset and w.a is called again
        // under the same key with false, so the reset happens only once per flag.
        if ((w.a(this, Boolean.class, "merge_placed"))) {
            unlimited = false;
            w.a(this, Boolean.class, "merge_placed", false);
        }

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Cancels the 20-second timer from showBannerAd before showing the ad.
        adHandler.removeCallbacksAndMessages(null);
        adManager.showAd();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always false, so a recreated activity builds its tabs in onCreate and not in
        // onStoragePermissionGranted.
        outState.putBoolean("can_add_frag", false);
        outState.putSerializable("requested_for", processorType);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregister in onStop.
        eventBus.register(this);
        boolean noBanner = w.e();
        if (noBanner) {
            adHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (backHandler != null && backHandler.isOpen) {
            backHandler.close();
        }
        hideProgress();
        eventBus.unregister(this);
    }

    @Override
    public void onStoragePermissionGranted() {
        // Starts a MediaScanTask on its own thread before the tabs are set up.
        new Thread(new MediaScanTask()).start();
        initialized = true;

        if (canAddFragment) setupTabs();


    }

    @Override
    public void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        // The count is read again on each pass, but popBackStack is asynchronous, so it does not
        // drop during the loop: 2 entries lead to 3 pop requests, and then a back press.
        for (int i = 0; i <= manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        onBackPressed();

    }

    // Builds a file list fragment with the given arguments.
    public final Fragment createListFragment(String location, String searchQuery, int fragId, boolean browseList, boolean multiSelection) {
        // Fragment ids in use: 11 for all files, 1 for the folder list, 2 for a folder's contents
        // and 3 for an audio list. IS_AUDIO_LIST is always false here, because isAudioList returns
        // false.
        Bundle args = new Bundle();
        args.putBoolean("IS_FOLDER", browseList);
        args.putBoolean("IS_AUDIO_LIST", isAudioList());
        args.putString("FOLDER_NAME", location);
        args.putString("SEARCH_TERM", searchQuery);
        args.putInt("FRAGMENT_ID", fragId);

        args.putBoolean("IS_MULTI_SELECTION", multiSelection);
        Fragment f = new FileListFragment();
        f.setArguments(args);

        return f;
    }

    public final void setupTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter's three pages are set through its fields: folderPage, allFilesPage, and
        // browsePage as a PagerListener wrapping a ListItemListener.
        pagerAdapter = new FileTabsAdapter(getSupportFragmentManager(), tabKeys, tabKeysAlt);
        FileTabsAdapter fta = pagerAdapter;
        FolderFragment fragment = new FolderFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_AUDIO_LIST", isAudioList());
        args.putBoolean("IS_MULTI_SELECTION", true);

        fragment.setArguments(args);
        fragment.setListener(this);
        fta.folderPage = fragment;
        fta.allFilesPage = createListFragment("", "", 11, false, true);

        FileTabsAdapter fta2 = pagerAdapter;

        PagerListener listener = new PagerListener();
        listener.setListener(new ListItemListener(this));
        fta2.browsePage = listener;


        viewPager.setAdapter(pagerAdapter);

        // A limit of 3 with three pages keeps every page's fragment in memory while swiping.
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffset1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the title, currentPosition and currentList with the same index-to-name
                // mapping, syncs isFolderOpen from the folder page, hides select-all on the browse
                // page or inside an open folder, then rebuilds the menu.
                notifyPageChanged(MRFilePickerActivity.this, position);
                currentPosition = (position);
                currentList = DialogUtils.useAltTabOrder() ? tabKeysAlt[position] : tabKeys[position];
                if (currentList.equals(getString(R.string.folder))) {
                    isFolderOpen = ((FolderFragment) pagerAdapter.getItem(position)).isFolderOpened();
                }
                if (currentList.equals(getString(R.string.browse))) {
                    hideSelectAll();

                } else if (currentList.equals(getString(R.string.folder)) && isFolderOpen) {
                    hideSelectAll();

                } else {
                    showSelectAll();
                }
                invalidateOptionsMenu();


            }
        });


        tabLayout.setupWithViewPager(viewPager);
        // The selected tab's icon is tinted cornflower blue and the others white; a tab without an
        // icon throws inside the try and is skipped.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                try {
                    tab.getIcon().setColorFilter(getResources().getColor(R.color.colorCornflowerBlue),
                            PorterDuff.Mode.SRC_IN);


                } catch (Exception e) {
                    return;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    tab.getIcon().setColorFilter(getResources().getColor(R.color.white),
                            PorterDuff.Mode.SRC_IN);


                } catch (Exception e) {
                    return;
                }

            }
        });


        int x = tabLayout.getTabCount();
        for (int i = 0; i < x; i++) {


            // Icons are assigned by index 0 to 2 whatever the tab order, and any index beyond 2
            // gets no icon.
            switch (i) {
                case 0:
                    tabLayout.getTabAt(i).setIcon(R.drawable.ic_outline_video_library_24);
                    break;
                case 1:
                    tabLayout.getTabAt(i).setIcon(R.drawable.ic_outline_folder_24);
                    break;
                case 2:
                    tabLayout.getTabAt(i).setIcon(R.drawable.ic_outline_browse_24);
                    break;
            }


        }


        // Tints the first tab's icon as selected up front.
        if (x > 0) {
            try {
                tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.colorCornflowerBlue),
                        PorterDuff.Mode.SRC_IN);
            } catch (Exception e) {
                return;
            }
        }

    }

    // Updates the action button label and shows the bar while files are selected.
    public final void updateSelectionController() {
        Log.d("MY_PICKER", "updateSelectionController: ");
        // The format string takes the action verb and the count: compress for VIDEO_COMPRESSOR,
        // merge for MERGE, and an empty string otherwise, so 2 files in MERGE mode format with the
        // merge verb and 2.
        selectionButton.setText(getResources().getString(R.string.selected_file_count_new, (processorType == ProcessorType.VIDEO_COMPRESSOR) ? getString(R.string.compress) : (processorType == ProcessorType.MERGE) ? getString(R.string.merge) : "", getSelectedFiles().size()));
        if (getSelectedFiles().size() >= 1) {
            selectionController.setVisibility(View.VISIBLE);
        } else {
            selectionController.setVisibility(View.GONE);
        }
    }


}
