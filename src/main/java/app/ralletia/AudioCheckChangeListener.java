/*
 * Handles a row checkbox toggle in the audio list: it stores on the row's MediaInfo whether to
 * drop that audio, then passes the item to every listener on the adapter's notifier.
 */
package app.ralletia;

import android.widget.CompoundButton;

import java.util.Collections;

import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

public final class AudioCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final AudioListAdapter adapter;
    public final MediaInfo audioInfo;
    public final AudioListAdapter.AudioViewHolder holder;

    public AudioCheckChangeListener(AudioListAdapter adapter, MediaInfo audioInfo, AudioListAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.audioInfo = audioInfo;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Reads the holder's checkbox rather than the b argument, and an unchecked box marks the
        // audio for deletion.
        boolean deleteAudio = !holder.checkBox.isChecked();
        audioInfo.setDeleteAudio(deleteAudio);
        for (RalleTiaListener listener : Collections.unmodifiableSet(adapter.notifier.listeners)) {
            listener.onUpdated(audioInfo);
        }
    }

}
