/*
 * Fetches video files through a MediaFetchManager and builds thumbnails for single video paths.
 * setFilter installs a video query on the loader and starts the fetch, and getItems reads the
 * loader's fetched files. So the loader must be assigned before either call. Thumbnails are made
 * in the caller's scope, and the callback is posted on the main dispatcher.
 */
package video.mediapicker

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import androidx.compose.ui.graphics.asImageBitmap
import collector.MediaCollector
import com.draranor.mediaPicker.data.enums.ComparisonType
import com.draranor.mediaPicker.data.enums.MediaType
import app.media.retrieval.MediaFetchManager
import app.media.retrieval.MediaQueryDefaults
import app.picker.util.FormatTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.MediaFilter
import media.MediaItem2
import app.mediapicker.source.MediaSource
import editor.listeners.MediaLoader
import java.io.File

/** Compares the running SDK level with API 29 as [comparison] asks. */
private fun matchesApi29(comparison: ComparisonType): Boolean {
    // The threshold is fixed at API 29; for example, on API 30 GREATER_OR_EQUAL is true and
    // LESS_OR_EQUAL is false.
    val sdkInt = Build.VERSION.SDK_INT
    return when (comparison) {
        ComparisonType.LESS -> sdkInt < 29
        ComparisonType.LESS_OR_EQUAL -> sdkInt <= 29
        ComparisonType.EQUAL -> sdkInt == 29
        ComparisonType.GREATER -> sdkInt > 29
        ComparisonType.GREATER_OR_EQUAL -> sdkInt >= 29
    }
}

class VideoRetriever : MediaLoader {
    /**
     * While null, setFilter does nothing and getItems returns an empty list.
     */
    var loader: MediaFetchManager? = null

    class VideoQueryConfig : MediaSource {
        override val mediaType: MediaType = MediaType.VIDEO

        override val mimeTypes: Array<String>
            get() = MediaQueryDefaults.videoProjection

        /**
         * Each extension becomes a LIKE argument, for example "mp4" becomes "%.mp4".
         */
        override val extensions: Array<String>
            get() = FormatTypes.videoExtensions.map { "%.$it" }.toTypedArray()

        /**
         * Builds one "DATA LIKE ?" clause per extension joined by OR, so two extensions give two
         * placeholders, filled in the same order as extensions.
         */
        override val displayName: String
            get() = FormatTypes.videoExtensions.joinToString(" OR ") {
                MediaStore.Video.VideoColumns.DATA + " LIKE ?"
            }

        override val uri: Uri
            get() = if (matchesApi29(ComparisonType.GREATER_OR_EQUAL)) {
                MediaStore.Video.Media.getContentUri("external")!!
            } else {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI!!
            }
    }

    override fun updateThumbnail(scope: CoroutineScope, asset: Any, filter: MediaFilter) {
        // A non-String asset throws here, before the try block.
        val path = asset as String
        scope.launch {
            try {
                val bitmap: Bitmap? =
                    if (matchesApi29(ComparisonType.GREATER_OR_EQUAL)) {
                        // API 29 and above request a 192×192 thumbnail; older releases use the
                        // MINI_KIND thumbnail.
                        VideoThumbnail.create(File(path), Size(192, 192))
                    } else {
                        // Below API 29
                        ThumbnailUtils.createVideoThumbnail(
                            path,
                            MediaStore.Images.Thumbnails.MINI_KIND
                        )
                    }
                // A null bitmap is passed on as null.
                CoroutineScope(Dispatchers.Main).launch { filter.invoke((bitmap?.asImageBitmap())) }
            } catch (ex: Exception) {
                // Any failure still calls the filter, with null.
                CoroutineScope(Dispatchers.Main).launch { filter.invoke(null) }
            }
        }
    }

    override fun setFilter(listener: MediaCollector.Listener) {
        val config = VideoQueryConfig()
        this.loader?.mediaQuery = config
        // The fetch runs after the query is set, so it uses the video config.
        this.loader?.fetchFiles(listener)
    }

    override fun getItems(): List<MediaItem2> {
        return this.loader?.fetchedFiles ?: emptyList<MediaItem2>()
    }
}
