/*
 * Turns a picker list filter into a one-element DocumentFilter list and passes it to the single
 * MediaStoreQuery built for this context, returning that query's Resource for videos, images or
 * audio.
 */
package mediaquery

import android.content.Context
import mediapicker.model.DocumentFilter
import mediapicker.model.MediaFilter
import mediapicker.model.MediaItem
import resource.Resource

/**
 * The picker's media store reads for one context: a list filter becomes the query's folder filter.
 */
class MediaDataSource(val context: Context) {
    val query = MediaStoreQuery(context)

    /**
     * Only the folder name and sort mode go into the constructor; the other two slots stay null,
     * and the sort order is set on the new filter afterwards.
     */
    private fun documentFilter(filter: MediaFilter) =
        DocumentFilter(null, filter.folderName, null, filter.sortMode).apply { sortOrder = filter.sortOrder }

    fun loadVideos(filter: MediaFilter, storageType: String?): Resource<List<MediaItem>> =
        query.queryVideos(listOf(documentFilter(filter)))

    fun loadImages(filter: MediaFilter, storageType: String?): Resource<List<MediaItem>> =
        query.queryImages(listOf(documentFilter(filter)))

    fun loadAudios(filter: MediaFilter, storageType: String?): Resource<List<MediaItem>> =
        query.queryAudio(listOf(documentFilter(filter)))
}
