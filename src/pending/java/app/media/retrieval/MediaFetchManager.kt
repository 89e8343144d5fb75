/*
 * Loads media items for the current mediaQuery on a background coroutine and reports them to a
 * listener. fetchFiles returns quietly if the holder's activity is absent, finishing or destroyed.
 * Otherwise it queries that activity's ContentResolver, maps the rows with MediaCursorMapper,
 * stores the list in fetchedFiles and calls the listener.
 */
package app.media.retrieval

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.activity.ActivityHolder
import app.media.model.MediaItem2
import app.mediapicker.listener.FetchedFilesListener
import app.mediapicker.source.MediaSource
import com.draranor.editor.app.activity.EditorAppActivity
import com.draranor.mediaPicker.data.enums.QuerySortMode
import com.draranor.mediaPicker.data.enums.SortOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MediaFetchManager {

    val cursorMapper = MediaCursorMapper()

    var mediaQuery: MediaSource? = null
    var fetchedFiles = ArrayList<MediaItem2>()

    fun fetchFiles(fetchedFilesListener: FetchedFilesListener) {
        var activity: EditorAppActivity?=null
        var context = ActivityHolder.holder?.activity
        context?.let { tempContext ->
            // Unwrap to the underlying Activity
            var currentContext: Context = tempContext
            // Follows baseContext through wrappers until an Activity is reached, so the lifecycle
            // checks run on the real Activity.
            while (currentContext !is Activity && currentContext is ContextWrapper) {
                currentContext = currentContext.baseContext
            }
            val currentActivity = currentContext as Activity
            if (currentActivity.isFinishing || currentActivity.isDestroyed) {
                return
            }
            activity = ActivityHolder.holder?.activity
        }
        if(activity==null){
            return
        }
        // onFetched is invoked on an IO worker thread, not the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val fetchedFiles = mediaQuery?.let { mediaSource ->
                val sortColumn = when (MediaQueryDefaults.defaultSortMode) {
                    QuerySortMode.BY_TITLE -> "title"
                    QuerySortMode.BY_SIZE -> "_size"
                    QuerySortMode.BY_DATE_MODIFIED -> "date_modified"
                }
                val sortDirection = when (MediaQueryDefaults.defaultSortOrder) {
                    SortOrder.ASC -> " ASC"
                    SortOrder.DESC -> " DESC"
                }
                // The arguments go in ContentResolver.query's positional order: projection,
                // selection, selection args, then sort order.
                val cursor = activity!!.contentResolver.query(
                    mediaSource.uri,
                    mediaSource.mimeTypes,
                    mediaSource.displayName,
                    mediaSource.extensions,
                    sortColumn + sortDirection
                )
                val fetchedFiles = ArrayList<MediaItem2>()
                // mediaQuery is a var that is read again here and below, instead of using the
                // captured mediaSource.
                if (mediaQuery != null) {
                    // use closes the cursor when done; a null cursor yields an empty list.
                    cursor?.use {
                        while (it.moveToNext()) {
                            val media = cursorMapper.fromCursor(it, mediaQuery!!.mediaType)
                            media?.let { mediaItem ->
                                fetchedFiles.add(mediaItem)
                            }
                        }
                    }
                }
                fetchedFiles
            } ?: ArrayList()

            this@MediaFetchManager.fetchedFiles = fetchedFiles

            fetchedFilesListener.onFetched(fetchedFiles)
        }
    }
}
