/*
 * Creates one closed-caption output track per format supplied at construction. It validates each
 * format's MIME type and copies a subset of its fields into a fresh format that is sent to the
 * track. The created tracks are kept in tracks by index.
 */
package captions;

import Q4.j_2;
import Q4.u_2;

import media.SpeedControlState;

import tracks.TrackInfo;

import util.Checks;

import java.util.List;

public final class CaptionTrackBuilder {
    public final List<SpeedControlState> formats;
    public final u_2[] tracks;

    public CaptionTrackBuilder(List<SpeedControlState> formats) {
        this.formats = formats;
        this.tracks = new u_2[formats.size()];
    }

    public void createTracks(j_2 output, TrackInfo captionTrackInfo) {
        boolean validMimeType;
        // The loop bound is tracks.length, fixed at construction, so formats added to the list
        // later are ignored.
        for (int i = 0; i < this.tracks.length; i++) {
            // A new id is generated before each track is requested, so each format gets its own
            // track id.
            captionTrackInfo.generateNewId();
            captionTrackInfo.checkInitialized();
            u_2 trackOutput = output.n(captionTrackInfo.trackId, 3);
            SpeedControlState format = this.formats.get(i);
            String mimeType = format.mimeType;
            if ("application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType)) {
                validMimeType = true;
            } else {
                validMimeType = false;
            }
            String mimeTypeString = String.valueOf(mimeType);
            // Only CEA-608 and CEA-708 pass; for text/vtt the message reads "Invalid closed
            // caption mime type provided: text/vtt". The track has already been requested by this
            // point.
            Checks.checkArgument(validMimeType,
                    mimeTypeString.length() != 0 ? "Invalid closed caption mime type provided: ".concat(mimeTypeString)
                            : new String("Invalid closed caption mime type provided: "));
            String id = format.id;
            // A format without its own id takes the caption track info's format id.
            if (id == null) {
                captionTrackInfo.checkInitialized();
                id = captionTrackInfo.formatId;
            }
            SpeedControlState.Builder builder = new SpeedControlState.Builder();
            builder.id = id;
            builder.mimeType = mimeType;
            builder.selectionFlags = format.selectionFlags;
            builder.language = format.language;
            builder.accessibilityChannel = format.accessibilityChannel;
            builder.initializationData = format.initializationData;
            trackOutput.d(new SpeedControlState(builder));
            this.tracks[i] = trackOutput;
        }
    }
}
