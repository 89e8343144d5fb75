/*
 * Click handler for one adapter row. It tells every registered MediaItemActionListener which item
 * was tapped, passing the MediaInfo and the position captured when the row was bound.
 */
package app.preview;

import android.view.View;

import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

import java.util.Collections;
import java.util.Iterator;

public final class MediaItemClickListener implements View.OnClickListener {
    public final MediaInfoAdapter adapter;
    public final MediaInfo item;
    public final int position;

    public MediaItemClickListener(MediaInfoAdapter adapter, MediaInfo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Iterates a read-only view of the set held by the adapter's listener, so this loop cannot
        // remove entries from it.
        Iterator it = Collections.unmodifiableSet(this.adapter.listener.listeners).iterator();
        while (it.hasNext()) {
            ((MediaItemActionListener) it.next()).onItemSelected(this.item, this.position);
        }
    }
}
