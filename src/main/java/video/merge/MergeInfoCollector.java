/*
 * Gathers media info for a list of input files one at a time, reusing one ffmpeg info extractor
 * that is handed this collector. The caller fills items and sets listener, then calls extractNext.
 * Each step starts a new thread running the extractor on the item at currentIndex. onExtracted
 * tags the result with that item's URI, advances the index and starts the next step.
 */
package video.merge;

import app.ffmpeg.FFmpegTaskQueue;

import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.FfmpegInfoExtractor;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.InfoExtractRunnable;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;
import com.selvivan.video_merger.mergerModule.model.InputFile;

import java.util.ArrayList;
import java.util.List;

import utils.PathUtils;

public final class MergeInfoCollector {

    public FfmpegInfoExtractor extractor = null;
    public List<InputFile> items;
    public final ArrayList results;
    public ResultListener listener;
    /**
     * Position of the item being extracted. onExtracted reads it to tag the result, so it must
     * stay unchanged while an extraction is in flight.
     */
    public int currentIndex = 0;

    public MergeInfoCollector(FFmpegTaskQueue queue) {
        if (extractor == null)
            extractor = new FfmpegInfoExtractor(queue, this);

        results = new ArrayList<>();
        items = new ArrayList<>();
        if (queue == null) {
            throw new IllegalArgumentException("Mobile ffmpeg supplied in constructor must not be null");
        }

    }

    public interface ResultListener {
        void onComplete(ArrayList results);
    }

    /**
     * If tagging or storing throws, the error is only printed and the index still advances, so
     * that item gets no result but the chain goes on.
     */
    public void onExtracted(MediaInfo information) {
        try {

            information.setInputFileUri(items.get(currentIndex).getMediaUri());
            results.add(information);
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentIndex++;
        extractNext();

    }

    public void extractNext() {
        // With an empty items list this reports an empty results list at once. listener must be
        // set before the first call, since it is dereferenced here.
        if (currentIndex >= items.size()) {
            listener.onComplete(results);
        } else {
            // One extractor is reused, so its fields are overwritten and running is reset before
            // each item.
            extractor.fileName = PathUtils.getSafPathForRead(items.get(currentIndex).getMediaUri(), items.get(currentIndex).getMediaPath());
            extractor.sessionId = items.get(currentIndex).getTitle();
            extractor.running = false;
            new Thread(new InfoExtractRunnable(extractor)).start();
        }
    }


}
