/*
 * Dialog fragment that lets the user choose which clips keep their audio and manage one external
 * audio file. onCreateView builds the view, a RalleTiaNotifier that owns the widgets and
 * dispatches clicks, and a RalleTiaPresenter that receives those clicks. The adapter, notifier and
 * presenter hold references to each other. The audio list and external path come from the
 * arguments bundle, and mergerScreen must be assigned before the view is created. The presenter
 * listens only between onStart and onStop.
 */
package app.ralletia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.common.CustomApplication;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

import components.ActivityComponents;
import base.BaseDialog;
import app.calrivo.ui.CalriVoController;

import java.util.ArrayList;

public class RalleTiaFragment extends BaseDialog {

    public RalleTiaPresenter presenter;
    public CalriVoController mergerScreen;
    /**
     * Created lazily in onCreateView from the application's adHelper and the host activity, when
     * nothing assigned it beforehand.
     */
    public ActivityComponents controller;

    public RalleTiaFragment() {
        // Required empty public constructor
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Arguments are required, because onCreateView reads the audio list and external path from
        // them.
        if (getArguments() == null)
            throw new IllegalStateException("arguments mustn't be null");
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.editor_audio_dialog_content);
        // The window may be null. When present, its background is made transparent and its width
        // fills the screen while its height wraps content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (controller == null)
            controller = new ActivityComponents(
                    ((CustomApplication) requireActivity().getApplication()).adHelper,
                    requireActivity()
            );
        presenter = new RalleTiaPresenter(this);

        if (controller == null)
            controller = new ActivityComponents(
                    ((CustomApplication) requireActivity().getApplication()).adHelper,
                    requireActivity()
            );
        LayoutInflater componentInflater = inflater;
        // The notifier plays the view role: it keeps the root view, adapter, title and card, and
        // it is the click listener for all four buttons.
        RalleTiaNotifier notifier = new RalleTiaNotifier();
        View rootView = componentInflater.inflate(R.layout.photo_add_from_editing, container, false);
        notifier.rootView = rootView;

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.edit_photo_RV);
        ImageButton closeFragmentBtn = ((View) notifier.rootView).findViewById(R.id.close_photo_add_fragment_button);
        Context context = ((View) notifier.rootView).getContext();
        AudioListAdapter audioAdapter = new AudioListAdapter(context);
        notifier.adapter = audioAdapter;
        // Adapter and notifier point at each other so that row listeners can reach the notifier's
        // listeners.
        audioAdapter.notifier = notifier;
        recyclerView.setAdapter(audioAdapter);
        notifier.title = (TextView) ((View) notifier.rootView).findViewById(R.id.title);
        TextView addAudioBtn = ((View) notifier.rootView).findViewById(R.id.add_audio_btn);
        ImageButton onDeleteBtn = ((View) notifier.rootView).findViewById(R.id.delete_btn);
        notifier.card = ((View) notifier.rootView).findViewById(R.id.remove_wrapper);
        onDeleteBtn.setOnClickListener(notifier);
        addAudioBtn.setOnClickListener(notifier);
        closeFragmentBtn.setOnClickListener(notifier);
        ((View) notifier.rootView).findViewById(R.id.add_one_more_btn).setOnClickListener(notifier);

        presenter.view = notifier;
        Bundle bundle = getArguments();
        // Unchecked cast of the serialized list. The list may be null, which the adapter treats as
        // zero rows.
        presenter.audioInfoList = (ArrayList<MediaInfo>) bundle.getSerializable("audio_info_list");
        String externalFilePath = bundle.getString("external_file_path");
        presenter.externalFilePath = externalFilePath;
        if (externalFilePath != null) {
            // The title shows the text after the last slash, so "/music/song.mp3" gives
            // "song.mp3". A path with no slash sets a null title.
            int index = externalFilePath.lastIndexOf("/");
            presenter.view.title.setText(index == -1 ? null : externalFilePath.substring(index + 1));
            presenter.view.card.setVisibility(View.VISIBLE);
            presenter.view.card.setEnabled(false);
        }else{
            presenter.view.card.setVisibility(View.GONE);
            presenter.view.card.setEnabled(true);
        }

        AudioListAdapter listAdapter = presenter.view.adapter;
        // The adapter shows the same list object the presenter edits, so onUpdated and the
        // submitted list match what is on screen.
        listAdapter.items = presenter.audioInfoList;
        listAdapter.notifyDataSetChanged();
        FirebaseCrashlytics.getInstance().log("RalleTiaFragment: setArguments ::" + " " + (presenter.audioInfoList == null ? "is-null" : "not-null " + presenter.audioInfoList.size()) + " |" + presenter.externalFilePath + "|");

        // Copied once here, so assigning mergerScreen after the view exists does not reach the
        // presenter.
        presenter.mergerScreen = mergerScreen;

        return (View) notifier.rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here and removing in onStop means button and row events reach the presenter
        // only while the dialog is started.
        presenter.view.registerListener(presenter);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.view.unregisterListener(presenter);
    }


}
