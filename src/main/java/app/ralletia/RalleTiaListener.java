package app.ralletia;

import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

/**
 * RalleTiaPresenter implements these; the notifier and row listeners call them on every
 * registered listener.
 */
public interface RalleTiaListener {
    void onDoneClicked();

    void onUpdated(MediaInfo mediaInfo);

    void onClose();

    void removeExternalAudio();

    void onAddExternalAudio();
}
