/*
 * Builds the media preview screen and ties its views, a PreviewPresenter and the player to the
 * fragment lifecycle. onCreateView inflates the layout, gathers its views into a PreviewViewHolder
 * and creates a fresh presenter. onViewCreated then hands that holder to the presenter and loads
 * the selected files from the arguments, so it must follow onCreateView. Between onStart and
 * onStop the presenter is registered on the holder and receives click and timeline events. onPause
 * pauses the player, and onDestroy releases the timeline and the player.
 */
package app.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.ManagedFragment;
import app.math.TimelineView;
import app.calrivo.ui.CalriVoController;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.common.CustomApplication;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;
import com.selvivan.video_merger.players.VideoPlayer;

import components.ActivityComponents;
import monetization.AdHelper;
import timeline.UnitConverter;

import java.util.ArrayList;
import java.util.Collections;

public class PreviewFragment extends ManagedFragment {
    public PreviewPresenter presenter;
    public PreviewViewHolder holder;
    /**
     * Must be set before onViewCreated, which copies it into the presenter as its last step.
     */
    public CalriVoController callback;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lazily create the activity-scoped components
        if (this.activityComponents == null) {
            AdHelper appComponent = ((CustomApplication) requireActivity().getApplication()).adHelper;
            FragmentActivity activity = requireActivity();
            this.activityComponents = new ActivityComponents(appComponent, activity);
        }
        // A presenter that already received a holder belongs to an earlier view, so its timeline
        // and player are released before it is replaced.
        if (presenter != null && presenter.viewHolder != null) {
            releasePresenter(presenter);
        }
        // The new presenter has no viewHolder yet; onViewCreated assigns it.
        presenter = new PreviewPresenter(this.activityComponents.activity);
        if (this.activityComponents == null) {
            AdHelper appComponent = ((CustomApplication) requireActivity().getApplication()).adHelper;
            FragmentActivity activity = requireActivity();
            this.activityComponents = new ActivityComponents(appComponent, activity);
        }
        PreviewViewHolder viewHolder = new PreviewViewHolder();
        LayoutInflater layoutInflater = inflater;
        View layout = layoutInflater.inflate(R.layout.fragment_media_preview, container, false);
        viewHolder.rootView = layout;

        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        viewHolder.recyclerView = recyclerView;
        // The view ids do not match the holder field names: actionText gets the log message view
        // and confirmText the change-max view.
        ImageButton deleteMediaImageButton = (ImageButton) ((View) viewHolder.rootView).findViewById(R.id.delete_media_image_button);
        TextView changeMinTextView = (TextView) ((View) viewHolder.rootView).findViewById(R.id.change_min_textView);
        Context context = ((View) viewHolder.rootView).getContext();
        MediaInfoAdapter adapter = new MediaInfoAdapter(context);
        viewHolder.adapter = adapter;
        viewHolder.playerView = (PlayerView) ((View) viewHolder.rootView).findViewById(R.id.player_view);
        viewHolder.titleText = (TextView) ((View) viewHolder.rootView).findViewById(R.id.title_text_view);
        TextView logMessageTextView = (TextView) ((View) viewHolder.rootView).findViewById(R.id.log_message_text_view);
        viewHolder.actionText = logMessageTextView;
        TextView changeMaxTextView = (TextView) ((View) viewHolder.rootView).findViewById(R.id.change_max_textView);
        viewHolder.confirmText = changeMaxTextView;
        // Item events from the list go through the same holder, so they reach the same listener
        // set as the button clicks.
        adapter.listener = viewHolder;
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration();
        itemDecoration.spacing = 12;
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        // All four clickable views share one listener, the holder, whose onClick tells them apart
        // by view id.
        changeMinTextView.setOnClickListener(viewHolder);
        deleteMediaImageButton.setOnClickListener(viewHolder);
        logMessageTextView.setOnClickListener(viewHolder);
        changeMaxTextView.setOnClickListener(viewHolder);
        ViewGroup timelineHolder = (FrameLayout) ((View) viewHolder.rootView).findViewById(R.id.timeline_holder);
        Context context2 = ((View) viewHolder.rootView).getContext();
        TimelineView timelineView = new TimelineView(context2);
        viewHolder.timelineView = timelineView;
        timelineView.setMinProgressDiff(0.1f);
        TimelineView timelineView2 = viewHolder.timelineView;
        // The 50-unit height goes through UnitConverter.scaleCeil, which rounds it up to a whole
        // value.
        timelineView2.setTimelineHeight(UnitConverter.scaleCeil(50.0f));
        // Clears the holder container so the new TimelineView is its only child.
        timelineHolder.removeAllViews();
        timelineHolder.addView(timelineView2);
        viewHolder.timelineView.setClipToOutline(true);
        // TimelineListener turns handle drags and scrubs into calls on the holder's registered
        // listeners.
        viewHolder.timelineView.setDelegate(new TimelineListener(viewHolder));
        // Stored so onViewCreated can attach it to the presenter.
        holder = viewHolder;
        return (View) viewHolder.rootView;
    }

    /**
     * Requires old.viewHolder to be set, since its timeline is released first and outside the try
     * block.
     */
    private static void releasePresenter(PreviewPresenter old) {
        old.viewHolder.timelineView.release();
        // Exceptions from player teardown are ignored, so the release always completes.
        try {
            VideoPlayer videoPlayer = old.videoPlayer;
            if (videoPlayer != null) {
                ExoPlayer exoPlayerImpl = videoPlayer.exoPlayer;
                // stop is called only when playWhenReady is true; release then runs either way.
                if (exoPlayerImpl.getPlayWhenReady()) {
                    exoPlayerImpl.stop();
                }
                videoPlayer.release();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        releasePresenter(this.presenter);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only pauses, so the player is still there when the fragment resumes.
        VideoPlayer videoPlayer = this.presenter.videoPlayer;
        if (videoPlayer != null) {
            videoPlayer.setPlaying(false);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        PreviewPresenter presenter = this.presenter;
        // Paired with onStop, so the presenter handles holder events only while the fragment is
        // started.
        presenter.viewHolder.registerListener(presenter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        PreviewPresenter presenter = this.presenter;
        presenter.viewHolder.unregisterListener(presenter);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreviewPresenter presenter2 = this.presenter;
        presenter2.viewHolder = holder;
        Bundle bundle = getArguments();
        // The SELECTED_FILE argument is expected to hold an ArrayList of MediaInfo; this cast is
        // unchecked.
        ArrayList<MediaInfo> selectedFiles = (ArrayList<MediaInfo>) bundle.getSerializable("SELECTED_FILE");
        presenter2.selectedFiles = selectedFiles;
        MediaInfoAdapter adapter = presenter2.viewHolder.adapter;
        // The adapter and the presenter share the same list instance.
        adapter.items = selectedFiles;
        adapter.notifyDataSetChanged();
        // Runs before any item is selected and before the callback is set.
        presenter2.onSelectedFilesLoaded();
        // The index defaults to 0. With 3 files, an index of 3 fails the size check and selects
        // nothing, yet the scroll below still runs.
        int selectedIndex = bundle.getInt("selected_index", 0);
        ArrayList<MediaInfo> temp = presenter2.selectedFiles;
        if (temp != null && temp.size() > selectedIndex) {
            MediaInfo mediaInfo = temp.get(selectedIndex);
            presenter2.selectMedia(mediaInfo, selectedIndex);
        }
        presenter2.viewHolder.recyclerView.scrollToPosition(selectedIndex);
        PreviewPresenter presenter = this.presenter;
        // The callback is copied last, so it is not yet available during onSelectedFilesLoaded or
        // selectMedia above.
        presenter.callback = this.callback;
    }
}
