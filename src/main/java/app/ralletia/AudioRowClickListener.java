/*
 * Toggles a row's audio checkbox when the row itself is clicked, updates the MediaInfo's delete
 * flag and tells every notifier listener.
 */
package app.ralletia;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import java.util.Collections;

import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

public final class AudioRowClickListener implements View.OnClickListener {

    public final AudioListAdapter adapter;
    public final MediaInfo audioInfo;
    public final AudioListAdapter.AudioViewHolder holder;

    public AudioRowClickListener(AudioListAdapter adapter, MediaInfo audioInfo, AudioListAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.audioInfo = audioInfo;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Log.d("viewclick", "onClick: ");
        boolean selected = !holder.checkBox.isChecked();
        audioInfo.setDeleteAudio(selected);
        CompoundButton checkBox = holder.checkBox;
        // setChecked also fires the row's AudioCheckChangeListener, which sets the flag again from
        // the new box state and notifies too. For example, a checked box becomes unchecked and
        // ends with deleteAudio true.
        checkBox.setChecked(!checkBox.isChecked());
        for (RalleTiaListener listener : Collections.unmodifiableSet(adapter.notifier.listeners)) {
            listener.onUpdated(audioInfo);
        }
    }


}
