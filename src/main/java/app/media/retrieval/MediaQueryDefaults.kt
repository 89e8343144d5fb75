/*
 * Central defaults for MediaStore queries: the sort mode and direction that MediaFetchManager
 * turns into its ORDER BY text, and column projections for the video, audio and image collections.
 */
package app.media.retrieval

import android.provider.MediaStore
import com.draranor.mediaPicker.data.enums.QuerySortMode
import com.draranor.mediaPicker.data.enums.SortOrder

object MediaQueryDefaults {
    val defaultSortMode = QuerySortMode.BY_DATE_MODIFIED
    val defaultSortOrder = SortOrder.DESC

    /**
     * Order matters here: MediaCursorMapper reads non-photo rows by position, taking 0 as _ID and
     * 1 as DISPLAY_NAME, and so on up to 7 as MIME_TYPE, which is exactly this array's order.
     */
    val videoProjection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.DATE_ADDED,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.Media.MIME_TYPE
    )

    val audioProjection = arrayOf(
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media.SIZE,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.DATE_ADDED,
        MediaStore.Audio.Media.DATE_MODIFIED,
        MediaStore.Audio.Media.MIME_TYPE
    )

    /**
     * Has no DURATION column; photo rows are read by column name, so the order here does not
     * matter.
     */
    val photoProjection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.MIME_TYPE
    )
}
