package app.calrivo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.selvivan.video_merger.R;

import com.selvivan.video_merger.common.CustomApplication;
import com.selvivan.video_merger.constants.AspectRatio;
import com.selvivan.video_merger.constants.FileFormat;
import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.constants.Preset;
import com.selvivan.video_merger.constants.Quality;
import com.selvivan.video_merger.constants.Resolution;
import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.constants.User;
import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;
import com.selvivan.video_merger.dialogs.inputDialog.InputDialogDismissedEvent;
import com.selvivan.video_merger.dialogs.playModeDialog.PlayModeDialog;
import com.selvivan.video_merger.dialogs.playModeDialog.PlayModeDialogDismissEvent;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;
import com.selvivan.video_merger.mergerModule.model.InputFile;
import com.selvivan.video_merger.mergerModule.model.MergeJob;
import com.selvivan.video_merger.model.Item;
import com.selvivan.video_merger.players.VideoPlayer;
import com.selvivan.video_merger.screens.newFilePicker.MediaPickerActivity;
import com.selvivan.video_merger.screens.processingScreen.ProcessingScreenActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Consumer;

import ads.AdLifecycleObserver;
import app.merger.fileloader.MergerFileLoadCallback;
import app.merge.dialog.MergeOptionsDialog;
import app.merger.fileloader.MergerModelLoadCallback;
import app.preview.PreviewFragment;
import app.preview.TimePickerBottomSheet;
import app.ralletia.RalleTiaFragment;
import ads.AdManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import helper.ActivityCallbackHelper;
import file.io.FileStore;
import permission.NotificationPermissionHelper;
import scope.FragmentScope;
import storage.JsonConverter;

/**
 * The merge settings screen's logic: holds the clip list and the output options, answers the
 * screen's events and turns the output dialog's answer into the merge job.
 */
public final class CalriVoController implements ScreenEventListener, MergerFileLoadCallback.MergerViewListener,
        MergerModelLoadCallback.MergerModelView, TimePickerBottomSheet.OnTimeSelectedListener {

    /** Holds the file store and the Gson set-up the clip list is saved and read with. */
    public static final class Factory {
        public FileStore fileStore;
        public JsonConverter jsonConverter;
    }

    public final AppCompatActivity activity;
    public final Context context;
    public final FragmentScope fragmentScope;
    public final VideoPlayer player;
    public final Factory factory = new Factory();
    public final EventBus eventBus = EventBus.getDefault();
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public EditorViewHolder binding;
    public ArrayList<MediaInfo> mItems;
    public MediaInfo selectedInfo;
    public int selectedIndex;
    public boolean initialSetupDone;
    public boolean rewardedForMultipleFiles;
    public boolean rewardedForOptions;
    public String externalAudioPath;
    public String frameRate;
    public AspectRatio aspectRatio = AspectRatio.RATIO_16_9;
    public Resolution resolution = Resolution.RES_720;
    public FileFormat fileFormat = FileFormat.MP4;
    public Quality quality = Quality.HIGH;
    public Preset preset = Preset.VERYFAST;
    public MergeType mergeType = MergeType.SEQUENTIAL;
    public long durationMs = -1L;
    public ArrayList<Item> qualityItems;
    public ArrayList<Item> speedItems;
    public ArrayList<Item> frameRateItems;
    public AdLifecycleObserver premiumPurchaseHandler;
    public NotificationPermissionHelper notificationHelper;
    public boolean frameRateUnlocked;
    public boolean speedUnlocked;
    public boolean qualityUnlocked;
    /** The premium option a free user picked, applied once the purchase dialog's ad is watched. */
    public Runnable pendingPremiumAction;
    public ArrayList<MediaInfo> audioInfoList;
    public String pendingPermissionRequest;
    public boolean playOneAfterAnother;
    /** Which bound the open time picker edits. */
    public boolean pickingStartTime;

    public CalriVoController(AppCompatActivity activity, FragmentScope fragmentScope, VideoPlayer player) {
        this.activity = activity;
        this.context = activity;
        this.fragmentScope = fragmentScope;
        this.player = player;
    }

    public final String getString(int id) {
        return activity.getString(id);
    }

    public final int getMediaCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /** The clip list read back from mediainfo.json. */
    public final void onInfoRetrieved(ArrayList<MediaInfo> list) {
        mItems = list == null ? new ArrayList<>() : list;
        binding.presenter.items = mItems;
        binding.presenter.notifyDataSetChanged();
        if (getMediaCount() > 2) {
            applyMergeType(MergeType.SEQUENTIAL);
        }
        initialSetupDone = true;
        updateOutputSize();
        if (getMediaCount() > 0) {
            selectClip(Math.min(Math.max(selectedIndex, 0), getMediaCount() - 1));
        }
    }

    /** Puts the clip at index into the preview and shows its trim range. */
    public final void selectClip(int index) {
        selectedIndex = index;
        selectedInfo = mItems.get(index);
        binding.presenter.selectedPosition = index;
        binding.presenter.notifyDataSetChanged();
        String uri = selectedInfo.getInputFileUri();
        player.exoPlayer.setMediaItem(MediaItem.fromUri(uri != null ? Uri.parse(uri) : Uri.fromFile(new File(selectedInfo.getInputFilepath()))));
        player.exoPlayer.prepare();
        updateRangeBar(selectedInfo.getStartOffset() / 100f, selectedInfo.getEndOffset() / 100f);
    }

    /** Shows the selected clip's trim range (progress 0..1) on the bar and as times. */
    public final void updateRangeBar(float left, float right) {
        binding.rangeSlider.setRange(left, right);
        long duration = selectedInfo == null ? 0 : selectedInfo.getFileDuration();
        binding.startTimeText.setText(formatTime((long) (duration * left)));
        binding.endTimeText.setText(formatTime((long) (duration * right)));
        binding.durationLabel.setText(formatTime((long) (duration * (right - left))));
    }

    public static String formatTime(long ms) {
        return String.format(Locale.US, "%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
    }

    /** Sets the selected clip's trim range in percent, as the merge reads it. */
    public final void setTrimRange(float leftPercent, float rightPercent) {
        if (selectedInfo == null) {
            return;
        }
        selectedInfo.setStartOffset(leftPercent);
        selectedInfo.setEndOffset(rightPercent);
        updateRangeBar(leftPercent / 100f, rightPercent / 100f);
    }

    public final void applyMergeType(MergeType type) {
        mergeType = type;
        binding.setMergeType(type);
    }

    /** The merge type dialog's choice. */
    public final void selectMergeType(MergeType type) {
        applyMergeType(type);
    }

    public final void scheduleLoadingHide() {
        uiHandler.post(() -> binding.loadingBar.setVisibility(View.GONE));
    }

    /** Back from the audio file picker (113): the audio dialog shows again with the file. */
    public final void onAudioPicked() {
        refreshAudioStreamSelection(false);
        if (audioInfoList != null) {
            showAudioDialog(audioInfoList);
        }
    }

    /** Marks the audio tile while the merge drops a clip's audio or adds an outside file. */
    public final void refreshAudioStreamSelection(boolean reset) {
        boolean changed = !reset && externalAudioPath != null;
        for (int i = 0; !reset && !changed && i < getMediaCount(); i++) {
            changed = mItems.get(i).getDeleteAudio();
        }
        binding.editAudioButton.setSelected(changed);
    }

    /** The audio dialog's answer: the outside audio file (or none) and which clips keep their audio. */
    public final void onAudioListSubmitted(String path, ArrayList<MediaInfo> list) {
        externalAudioPath = path;
        audioInfoList = list;
        for (int i = 0; list != null && i < list.size() && i < getMediaCount(); i++) {
            mItems.get(i).setDeleteAudio(list.get(i).getDeleteAudio());
        }
        refreshAudioStreamSelection(false);
    }

    public final void showAudioDialog(ArrayList<MediaInfo> list) {
        Bundle args = new Bundle();
        args.putSerializable("audio_info_list", list);
        args.putString("external_file_path", externalAudioPath);
        RalleTiaFragment dialog = new RalleTiaFragment();
        dialog.setArguments(args);
        dialog.mergerScreen = this;
        dialog.show(activity.getSupportFragmentManager(), "audio_dialog");
    }

    /** The audio permission was answered: the outside audio file is picked (request 113). */
    public final void onPermissionAnswered() {
        if ("NEED_AUDIO_PERMISSION".equals(pendingPermissionRequest)) {
            pendingPermissionRequest = null;
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"), 113);
        }
    }

    public final String getStateForLog() {
        return getMediaCount() + " | " + externalAudioPath + " | " + mergeType;
    }

    public final boolean canUseOriginalSize() {
        return true;
    }

    /**
     * The output frame: the resolution is its shorter side and the ratio its shape; "original" takes
     * them from the first clip. Sides are even, as the H.264 encoder needs.
     */
    public final int[] outputSize() {
        MediaInfo first = getMediaCount() > 0 ? mItems.get(0) : null;
        int srcW = first == null || first.getWidth() <= 0 ? 1280 : first.getWidth();
        int srcH = first == null || first.getHeight() <= 0 ? 720 : first.getHeight();
        int ratioW = aspectRatio == AspectRatio.RATIO_ORIGINAL ? srcW : aspectRatio.getWidthRatio();
        int ratioH = aspectRatio == AspectRatio.RATIO_ORIGINAL ? srcH : aspectRatio.getHeightRatio();
        int side = resolution == Resolution.RES_ORIGINAL ? Math.min(srcW, srcH) : resolution.getValue();
        int w = ratioW >= ratioH ? side * ratioW / ratioH : side;
        int h = ratioW >= ratioH ? side : side * ratioH / ratioW;
        return new int[]{w / 2 * 2, h / 2 * 2};
    }

    public final void updateOutputSize() {
        int[] size = outputSize();
        binding.setSizeText(size[0] + "x" + size[1]);
    }

    /** The encoder's constant rate factor for the quality: lower is better. */
    public static int constantRateFactor(Quality quality) {
        switch (quality) {
            case NORMAL:
                return 31;
            case MEDIUM:
                return 28;
            case BEST:
                return 20;
            default:
                return 25;
        }
    }

    /** Frame rates offered for the output: "Auto" keeps the clips' own rate. */
    public final void populateFrameRatesWithAutoNA() {
        frameRateItems = new ArrayList<>();
        for (String rate : new String[]{"Auto", "24", "25", "29", "30", "60"}) {
            // as with the other options, only the default is free
            frameRateItems.add(new Item(rate, null, rate, rate.equals(frameRate == null ? "Auto" : frameRate), !rate.equals("Auto")));
        }
    }

    /** Marks the option whose label is text as the selected one. */
    public static void selectItemByText(String text, ArrayList<Item> items) {
        for (Item item : items) {
            item.setSelected(item.getPrimaryText().equals(text));
        }
    }

    /** The output dialog's answer: a saved name builds the merge job. */
    @Subscribe
    public final void onEvent(InputDialogDismissedEvent event) {
        if (event.clickedButton != InputDialogDismissedEvent.ClickedButton.POSITIVE || mItems == null) {
            return;
        }
        ArrayList<InputFile> inputs = new ArrayList<>();
        for (MediaInfo info : mItems) {
            // the merge adds silence for a clip without sound and a blank picture for one without video
            InputFile input = new InputFile(info.getInputFilepath(), info.getInputFileUri(), info.getFileDuration(),
                    info.getAudioStreamCount() > 0, !info.getVideoStreamInfo().isEmpty(),
                    info.getFileFormat() == null ? fileFormat.getExtension() : info.getFileFormat().getExtension());
            input.setStartOffset(info.getStartOffset());
            input.setEndOffset(info.getEndOffset());
            input.setDeleteAudio(info.getDeleteAudio());
            inputs.add(input);
        }
        MergeJob job = new MergeJob(mItems, inputs, false);
        job.setMergerType(mergeType);
        job.setPlayOneAfterAnother(playOneAfterAnother);
        if (frameRate != null && !frameRate.equals("Auto")) {
            job.setFrameRate(frameRate);
        } else if (getMediaCount() > 0) {
            // "Auto" keeps the clips' own rate: the first clip's, as probed
            job.setFrameRate(mItems.get(0).getFrameRate());
        }
        int[] size = outputSize();
        job.setWidth(size[0]);
        job.setHeight(size[1]);
        job.setConstantRateFactor(constantRateFactor(quality));
        job.setOutputFormat(fileFormat);
        job.setPreset(event.isFast ? Preset.ULTRAFAST.getPreset() : preset.getPreset());
        job.setExternalAudioPath(externalAudioPath);
        job.setOutputFileName(event.input + "." + fileFormat.getExtension());
        // "external": the processing screen writes into the custom output folder (custom_output_dir)
        job.setOutputFilePath(event.storageType == InputDialogDismissedEvent.StorageType.CUSTOM_STORAGE ? "external"
                : new File(StoragePaths.calriVoDir, job.getOutputFileName()).getPath());
        ((CustomApplication) activity.getApplication()).adHelper.loadCallbackHolder().getLoadCallback().loadModel(job, this);
    }

    @Override
    public final void onModelReady() {
        activity.startActivity(new Intent(activity, ProcessingScreenActivity.class));
    }

    @Override
    public final void onMergeRequested() {
    }

    @Override
    public final void onMergeClicked() {
        Bundle args = new Bundle();
        args.putString("ARG_TITLE", "Output");
        args.putString("ARG_INPUT_TEXT", "merged");
        args.putString("ARG_POSITIVE_BUTTON_CAPTION", "Save");
        args.putString("ARG_EXTENSION", fileFormat.getExtension());
        args.putBoolean("ARG_IS_ENABLE_MERGING_SPEED_OPTIONS", true);
        args.putBoolean("ARG_IS_ENABLE_FAST_OPTION_OF_MERGING_SPEED", true);
        InputDialog dialog = new InputDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "merge_output");
    }

    /**
     * Offers the items as a list. A pick runs apply; a premium item that a free user has not
     * unlocked is kept for after the purchase dialog (its ad) instead.
     */
    public final void showOptions(String title, ArrayList<Item> items, boolean unlocked, Consumer<Item> apply) {
        String[] labels = new String[items.size()];
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).getPrimaryText();
            if (items.get(i).isSelected()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity).setTitle(title).setSingleChoiceItems(labels, checked, (dialog, which) -> {
            dialog.dismiss();
            Item item = items.get(which);
            if (item.isPremium() && !unlocked && !User.isPremium()) {
                pendingPremiumAction = () -> apply.accept(item);
                new ActivityCallbackHelper(activity).dialogFragmentHelper().showDialog(ActivityCallbackHelper.createPurchaseDialog(
                        getString(R.string.purchase_to_continue), title + ": " + item.getPrimaryText()), "PURCHASE_FOR_OPTIONS");
            } else {
                apply.accept(item);
            }
        }).show();
    }

    /** The purchase dialog of a premium option: watching its ad applies the option. */
    @Subscribe
    public final void onEvent(PurchaseDialogDismissedEvent event) {
        if ("PURCHASE_FOR_OPTIONS".equals(event.tag) && event.action == PurchaseDialogDismissedEvent.ClickedButton.NEGATIVE
                && pendingPremiumAction != null) {
            premiumPurchaseHandler.pendingAction = pendingPremiumAction;
            premiumPurchaseHandler.showPendingAd(activity);
        }
    }

    @Override
    public final void onScaleClicked() {
        ArrayList<Item> items = new ArrayList<>();
        for (AspectRatio ratio : AspectRatio.values()) {
            String label = ratio == AspectRatio.RATIO_ORIGINAL ? "Original" : ratio.getWidthRatio() + ":" + ratio.getHeightRatio();
            items.add(new Item(label, null, ratio.name(), ratio == aspectRatio, false));
        }
        showOptions("Size", items, true, item -> {
            aspectRatio = AspectRatio.valueOf(item.getBackendValue());
            updateOutputSize();
        });
    }

    @Override
    public final void onResolutionClicked() {
        ArrayList<Item> items = new ArrayList<>();
        for (Resolution res : Resolution.values()) {
            String label = res == Resolution.RES_ORIGINAL ? "Original" : res.getValue() + "p";
            items.add(new Item(label, null, res.name(), res == resolution, false));
        }
        showOptions("Resolution", items, true, item -> {
            resolution = Resolution.valueOf(item.getBackendValue());
            updateOutputSize();
        });
    }

    @Override
    public final void onFormatClicked() {
        ArrayList<Item> items = new ArrayList<>();
        for (String extension : FileFormat.getSupportedMergingExtension()) {
            boolean free = java.util.Arrays.asList(FileFormat.getFreeMerginExtension()).contains(extension);
            items.add(new Item(extension.toUpperCase(), null, extension, extension.equals(fileFormat.getExtension()), !free));
        }
        showOptions("Format", items, rewardedForOptions, item -> {
            rewardedForOptions |= item.isPremium();
            for (FileFormat format : FileFormat.values()) {
                if (format.getExtension().equals(item.getBackendValue())) {
                    fileFormat = format;
                }
            }
        });
    }

    @Override
    public final void onFrameRateClicked() {
        showOptions("Frame rate", frameRateItems, frameRateUnlocked, item -> new DispatchRunnable(0, this, item).run());
    }

    @Override
    public final void onQualityClicked() {
        showOptions("Quality", qualityItems, qualityUnlocked, item -> new QualitySelectRunnable(this, item).run());
    }

    @Override
    public final void onSpeedClicked() {
        showOptions("Speed", speedItems, speedUnlocked, item -> new PresetSelectRunnable(this, item).run());
    }

    /** Side by side and top/bottom take exactly two clips. */
    @Override
    public final void onMergeTypeClicked() {
        MergeOptionsDialog dialog = new MergeOptionsDialog();
        dialog.listener = this;
        dialog.mergeType = mergeType;
        dialog.mediaCount = getMediaCount();
        dialog.show(activity.getSupportFragmentManager(), "merge_type");
    }
    /** Back to the picker for more clips; the result (request 105) appends them. */
    @Override
    public final void onAddMoreFilesClicked() {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra("key_add_more_file", true);
        intent.putExtra("key_rewarded_for_multiple_file", rewardedForMultipleFiles);
        // the picker's 3-file limit counts the clips already in the merge
        intent.putExtra("key_total_file_size", getMediaCount());
        activity.startActivityForResult(intent, 105);
    }

    @Override
    public final void onPlayClicked() {
        player.setPlaying(true);
    }

    @Override
    public final void onVideoPauseClicked() {
        player.pause();
    }

    /** Steps the preview five seconds back. */
    @Override
    public final void onMoveBackwardClicked() {
        player.seekTo(Math.max(0L, player.exoPlayer.getCurrentPosition() - 5000L));
    }

    /** Steps the preview five seconds on, up to the clip's end. */
    @Override
    public final void onMoveForwardClicked() {
        long end = selectedInfo == null ? 0L : selectedInfo.getFileDuration();
        player.seekTo(Math.min(end, player.exoPlayer.getCurrentPosition() + 5000L));
    }

    /** As on the other screens: the remove-ads offer, at most every half second. */
    @Override
    public final void onRemoveAdClicked() {
        if (AdManager.isAdsDisabled()) {
            return;
        }
        AdManager.startCooldown(500L);
        if (AdManager.isAdReady(activity)) {
            Bundle bundle = new Bundle();
            bundle.putString("impression", "CalriVoScreen");
            FirebaseAnalytics.getInstance(activity).logEvent("remove_add_button_click_count", bundle);
        }
        AdManager.showAd(activity);
    }
    /** The preview: each clip with its own trim range; what it changes comes back to this screen. */
    @Override
    public final void onTrimClicked() {
        if (mItems == null) {
            return;
        }
        player.pause();
        Bundle args = new Bundle();
        args.putSerializable("SELECTED_FILE", mItems);
        args.putInt("selected_index", selectedIndex);
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        fragment.callback = this;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "preview")
                .addToBackStack("preview").commit();
    }

    /** Clips side by side or top/bottom play together or one after another. */
    @Override
    public final void onPlayModeClicked() {
        Bundle args = new Bundle();
        args.putBoolean("is Play One After Another", playOneAfterAnother);
        PlayModeDialog dialog = new PlayModeDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "play_mode");
    }

    @Subscribe
    public final void onEvent(PlayModeDialogDismissEvent event) {
        playOneAfterAnother = event.clickedButton == PlayModeDialogDismissEvent.ClickedButton.PLAYONEAFTERANOTHER;
    }

    @Override
    public final void onStartTimePicked() {
        showTimePicker(true);
    }

    @Override
    public final void onEndTimePicked() {
        showTimePicker(false);
    }

    /** The exact-time picker for one bound of the selected clip's trim range. */
    public final void showTimePicker(boolean start) {
        if (selectedInfo == null) {
            return;
        }
        long duration = selectedInfo.getFileDuration();
        Bundle args = new Bundle();
        args.putLong("startDur", (long) (duration * selectedInfo.getStartOffset() / 100));
        args.putLong("endDur", (long) (duration * selectedInfo.getEndOffset() / 100));
        args.putBoolean("time", start);
        args.putLong("mediaFile", duration);
        args.putBoolean("videoPlaybackState", player.exoPlayer.getPlayWhenReady());
        pickingStartTime = start;
        player.pause();
        TimePickerBottomSheet sheet = new TimePickerBottomSheet();
        sheet.setArguments(args);
        sheet.listener = this;
        sheet.show(activity.getSupportFragmentManager(), "time_picker");
    }

    @Override
    public final void onTimeSelected(long selectedTime) {
        float percent = selectedTime * 100f / selectedInfo.getFileDuration();
        if (pickingStartTime) {
            setTrimRange(percent, selectedInfo.getEndOffset());
        } else {
            setTrimRange(selectedInfo.getStartOffset(), percent);
        }
    }

    @Override
    public final void onPlaybackStateChanged(boolean isVideoPlaying) {
        player.setPlaying(isVideoPlaying);
    }
    @Override public final void onDeleteSelected() {}
    @Override public final void onGridSelectionCancelled() {}

    /** Home and back close the preview first, then the screen. */
    @Override
    public final void onHomeClicked() {
        if (activity.getSupportFragmentManager().findFragmentByTag("preview") != null) {
            activity.getSupportFragmentManager().popBackStackImmediate();
            if (getMediaCount() > 0) {
                selectClip(Math.min(selectedIndex, getMediaCount() - 1));
            }
            return;
        }
        activity.finish();
    }

    @Override
    public final void onEditAudioClicked() {
        if (mItems != null) {
            showAudioDialog(mItems);
        }
    }

    /** A scrub on the bar: pos is the clip's progress 0..1. */
    @Override
    public final void onPlayProgress(float pos) {
        if (selectedInfo != null) {
            player.seekTo((long) (selectedInfo.getFileDuration() * pos));
        }
    }

    /** A handle moved: the clip's trim range, in percent; the preview shows the moved bound. */
    @Override
    public final void onRangeChanged(float left, float right, boolean isLeft) {
        if (selectedInfo == null) {
            return;
        }
        setTrimRange(left, right);
        player.seekTo((long) (selectedInfo.getFileDuration() * (isLeft ? left : right) / 100));
    }

    @Override
    public final void onItemMoved(MediaInfo item, int pos) {
    }

    @Override
    public final void onItemRemoved(MediaInfo item, int pos) {
    }

    @Override
    public final void onItemAdded(MediaInfo item, int pos) {
    }

    @Override
    public final void onItemsMoved(ArrayList<MediaInfo> mediaInfoList, int from, int to) {
        // The adapter has already swapped its list; it is the order the merge takes.
        mItems = mediaInfoList;
    }

    /** A handle let go: playback goes on inside the range. */
    @Override
    public final void onRangeDragged(float left, float right) {
        if (selectedInfo != null) {
            uiHandler.post(new SeekRunnable(this, (long) (selectedInfo.getFileDuration() * left / 100), left / 100, right / 100));
        }
    }
}
