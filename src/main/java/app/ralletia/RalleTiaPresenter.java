/*
 * Receives the dialog's events and forwards the result to the CalriVoController in mergerScreen.
 * Done and delete submit the external path together with the audio list. Adding external audio
 * hands the list to the controller and starts its audio permission request. Done and add then
 * dismiss the fragment, and most actions return early when mergerScreen is null.
 */
package app.ralletia;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

import permission.NotificationPermissionHelper;
import app.calrivo.ui.CalriVoController;

import java.util.ArrayList;

public final class RalleTiaPresenter implements RalleTiaListener {
    public final RalleTiaFragment fragment;

    public RalleTiaNotifier view;

    public CalriVoController mergerScreen;
    public ArrayList<MediaInfo> audioInfoList;

    public String externalFilePath;

    public RalleTiaPresenter(RalleTiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDoneClicked() {
        if (mergerScreen == null) return;
        FirebaseCrashlytics.getInstance().log("RalleTiaFragment: onDoneBtnClicked ::" + " " + (audioInfoList == null ? "is-null" : "not-null " + audioInfoList.size()) + " |" + externalFilePath + "|");
        mergerScreen.onAudioListSubmitted(externalFilePath, audioInfoList);
        onClose();
    }

    @Override
    public void onUpdated(MediaInfo mediaInfo) {
        // Looks the item up with indexOf, then writes it back at that position. An item not in the
        // list gives -1, and set then throws.
        int index = audioInfoList.indexOf(mediaInfo);
        audioInfoList.set(index, mediaInfo);
        FirebaseCrashlytics.getInstance().log("RalleTiaFragment: onUpdated ::" + " " + (audioInfoList == null ? "is-null" : "not-null " + audioInfoList.size()) + " | index: " + index);
    }

    @Override
    public void onClose() {
        FirebaseCrashlytics.getInstance().log("RalleTiaFragment: onCloseBtnCLicked ::" + " " + (audioInfoList == null ? "is-null" : "not-null " + audioInfoList.size()) + " |" + externalFilePath + "|");
        fragment.dismiss();
    }

    @Override
    public void removeExternalAudio() {
        if (mergerScreen == null) return;
        // Cleared before submitting, so the controller receives a null path. The card is hidden
        // and the dialog stays open.
        externalFilePath = null;
        view.card.setVisibility(View.GONE);
        FirebaseCrashlytics.getInstance().log("RalleTiaFragment: removeExternalAudio ::" + " " + (audioInfoList == null ? "is-null" : "not-null " + audioInfoList.size()) + " |" + externalFilePath + "|");
        mergerScreen.onAudioListSubmitted(externalFilePath, audioInfoList);

    }

    @Override
    public void onAddExternalAudio() {
        if (mergerScreen == null) return;
        FirebaseCrashlytics.getInstance().log("RalleTiaFragment: onAddExternalAudio ::" + " " + (audioInfoList == null ? "is-null" : "not-null " + audioInfoList.size()) + " |" + externalFilePath + "|");
        CalriVoController controller = mergerScreen;
        ArrayList<MediaInfo> list = audioInfoList;
        FirebaseCrashlytics.getInstance().log("CalriVoScreen: onAddExternalAudio :: " + (controller.audioInfoList != null ? "not-null" : "is-null") + " | " + controller.getStateForLog() + " | " + (list == null ? "param-list-null" : "param-list-nonnull " + list.size()));
        // The list is handed over and the pending request is marked before the permission helper
        // starts, with the controller set as its listener for the outcome.
        controller.audioInfoList = list;
        controller.pendingPermissionRequest = "NEED_AUDIO_PERMISSION";
        // ask for the audio permission before picking the external audio
        FragmentActivity activity = controller.activity;
        NotificationPermissionHelper permissionHelper = new NotificationPermissionHelper(activity, "NEED_AUDIO_PERMISSION", "CalriVoScreenContro");
        controller.notificationHelper = permissionHelper;
        permissionHelper.listener = controller;
        permissionHelper.requestIfNeeded(activity);
        // The dialog closes right after the request starts, without waiting for its result.
        onClose();
    }
}
