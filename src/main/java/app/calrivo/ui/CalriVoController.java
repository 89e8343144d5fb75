package app.calrivo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.selvivan.video_merger.common.CustomApplication;
import com.selvivan.video_merger.constants.AspectRatio;
import com.selvivan.video_merger.constants.FileFormat;
import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.constants.Preset;
import com.selvivan.video_merger.constants.Quality;
import com.selvivan.video_merger.constants.Resolution;
import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;
import com.selvivan.video_merger.dialogs.inputDialog.InputDialogDismissedEvent;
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

import ads.AdLifecycleObserver;
import app.merger.fileloader.MergerFileLoadCallback;
import app.merger.fileloader.MergerModelLoadCallback;
import file.io.FileStore;
import permission.NotificationPermissionHelper;
import scope.FragmentScope;
import storage.JsonConverter;

/**
 * The merge settings screen's logic: holds the clip list and the output options, answers the
 * screen's events and turns the output dialog's answer into the merge job.
 */
public final class CalriVoController implements ScreenEventListener, MergerFileLoadCallback.MergerViewListener,
        MergerModelLoadCallback.MergerModelView {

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
    }

    public final void applyMergeType(MergeType type) {
        mergeType = type;
        binding.setMergeType(type);
    }

    public final void onAudioPicked() {
    }

    public final void refreshAudioStreamSelection(boolean reset) {
    }

    public final boolean canUseOriginalSize() {
        return true;
    }

    public final void updateOutputSize() {
    }

    /** Frame rates offered for the output: "Auto" keeps the clips' own rate. */
    public final void populateFrameRatesWithAutoNA() {
        frameRateItems = new ArrayList<>();
        for (String rate : new String[]{"Auto", "24", "25", "29", "30", "60"}) {
            frameRateItems.add(new Item(rate, null));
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
            inputs.add(new InputFile(info.getInputFilepath(), info.getInputFileUri(), info.getFileDuration(), true, true,
                    info.getFileFormat() == null ? fileFormat.toString().toLowerCase() : info.getFileFormat().toString().toLowerCase()));
        }
        MergeJob job = new MergeJob(mItems, inputs, false);
        job.setMergerType(mergeType);
        job.setFrameRate(frameRate);
        job.setOutputFormat(fileFormat);
        job.setPreset(event.isFast ? Preset.ULTRAFAST.getPreset() : preset.getPreset());
        job.setExternalAudioPath(externalAudioPath);
        job.setOutputFilePath(new File(StoragePaths.calriVoDir, event.input + "." + fileFormat.toString().toLowerCase()).getPath());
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
        args.putString("ARG_EXTENSION", fileFormat.toString().toLowerCase());
        args.putBoolean("ARG_IS_ENABLE_MERGING_SPEED_OPTIONS", true);
        args.putBoolean("ARG_IS_ENABLE_FAST_OPTION_OF_MERGING_SPEED", true);
        InputDialog dialog = new InputDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "merge_output");
    }

    @Override public final void onScaleClicked() {}
    @Override public final void onFormatClicked() {}
    @Override public final void onFrameRateClicked() {}
    @Override public final void onQualityClicked() {}
    @Override public final void onResolutionClicked() {}
    @Override public final void onSpeedClicked() {}
    @Override public final void onMergeTypeClicked() {}
    /** Back to the picker for more clips; the result (request 105) appends them. */
    @Override
    public final void onAddMoreFilesClicked() {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra("key_add_more_file", true);
        intent.putExtra("key_rewarded_for_multiple_file", rewardedForMultipleFiles);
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

    @Override public final void onMoveBackwardClicked() {}
    @Override public final void onMoveForwardClicked() {}
    @Override public final void onRemoveAdClicked() {}
    @Override public final void onTrimClicked() {}
    @Override public final void onPlayModeClicked() {}
    @Override public final void onStartTimePicked() {}
    @Override public final void onEndTimePicked() {}
    @Override public final void onDeleteSelected() {}
    @Override public final void onGridSelectionCancelled() {}

    @Override
    public final void onHomeClicked() {
        activity.finish();
    }

    @Override public final void onEditAudioClicked() {}
    @Override public final void onPlayProgress(float pos) {}
    @Override public final void onRangeChanged(float left, float right, boolean isLeft) {}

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

    @Override public final void onRangeDragged(float left, float right) {}
}
