/*
 * Turns one MediaStore cursor row into a MediaItem2, or null when the row is unusable or its MIME
 * category doesn't match the requested MediaType. Photo rows are read by column name, with each
 * lookup quietly falling back to null. Video and audio rows are read by fixed column positions.
 * Both paths build a content URI from the row id and then filter on the text before the slash in
 * the MIME type.
 */
package app.media.retrieval

import android.content.ContentUris
import android.database.Cursor
import android.provider.MediaStore
import app.media.model.MediaItem2
import com.draranor.mediaPicker.data.enums.MediaType

class MediaCursorMapper {

    companion object {
        // Part of the MIME type before the '/', e.g. "video" for "video/mp4"
        @JvmStatic fun extractMimeCategory(mimeType: String): String {
            // Copies characters up to the first '/'. With no slash the whole string comes back,
            // and an empty string gives an empty result.
            val sb = StringBuilder()
            for (cIndex in mimeType.indices) {
                if (mimeType[cIndex] == '/') break
                sb.append(mimeType[cIndex])
            }
            return sb.toString()
        }

        /**
         * Takes the category from extractMimeCategory, not a full MIME type; PHOTO expects
         * "image", so "image/png" gives "image" and matches.
         */
        @JvmStatic fun matchesMediaType(mediaType: MediaType, mimeType: String): Boolean {
            return when (mediaType) {
                MediaType.VIDEO -> mimeType == "video"
                MediaType.AUDIO -> mimeType == "audio"
                MediaType.PHOTO -> mimeType == "image"
            }
        }
    }

    /**
     * The caller must position the cursor on a row first; this method only reads the cursor and
     * never moves it.
     */
    fun fromCursor(cursor: Cursor, mediaType: MediaType): MediaItem2? {
        return if (mediaType == MediaType.PHOTO) {
            // Each photo column is looked up by name in its own try, so a missing column or a
            // failed read leaves just that field null instead of aborting the whole row.
            var id: Int? = null
            try {
                val idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                id = if (cursor.isNull(idCol)) null else cursor.getInt(idCol)
            } catch (_: Exception) {}

            var displayName: String? = null
            try {
                val dnCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                displayName = if (cursor.isNull(dnCol)) null else cursor.getString(dnCol)
            } catch (_: Exception) {}

            var size: Long? = null
            try {
                val sCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                size = if (cursor.isNull(sCol)) null else cursor.getLong(sCol)
            } catch (_: Exception) {}

            var data: String? = null
            try {
                val dCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                data = if (cursor.isNull(dCol)) null else cursor.getString(dCol)
            } catch (_: Exception) {}

            var dateAdded: Long? = null
            try {
                val daCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                dateAdded = if (cursor.isNull(daCol)) null else cursor.getLong(daCol)
            } catch (_: Exception) {}

            var dateModified: Long? = null
            try {
                val dmCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                dateModified = if (cursor.isNull(dmCol)) null else cursor.getLong(dmCol)
            } catch (_: Exception) {}

            var mimeType: String? = null
            try {
                val mtCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
                mimeType = if (cursor.isNull(mtCol)) null else cursor.getString(mtCol)
            } catch (_: Exception) {}

            // A null MIME type becomes "unknown", which never equals "image", so such rows are
            // dropped below.
            val mimeCategory = extractMimeCategory(mimeType ?: "unknown/")

            if (id == null || data == null) return null

            val contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id.toLong())

            if (!matchesMediaType(MediaType.PHOTO, mimeCategory)) return null

            MediaItem2(
                title = displayName,
                contentUri = contentUri.toString(),
                sizeInBytes = size,
                path = data,
                duration = null,
                mediaType = MediaType.PHOTO,
                dateModified = dateModified,
                dateAdded = dateAdded
            )
        } else {
            // Non-photo rows are read by position, so the cursor's columns must follow the
            // video/audio projection order; a null id or title discards the row.
            val mediaIdRaw = if (cursor.isNull(0)) null else cursor.getInt(0)
            if (mediaIdRaw == null) return null
            val mediaId = mediaIdRaw

            val titleRaw = if (cursor.isNull(1)) null else cursor.getString(1)
            if (titleRaw == null) return null
            val mediaTitle = titleRaw

            val sizeLong = if (cursor.isNull(2)) null else cursor.getLong(2)
            // A missing size is stored as -1, not null.
            val mediaSize: Long = sizeLong ?: -1L

            // A null duration stays null, while a read that throws yields -1.
            val durationLong: Long? = try { if (cursor.isNull(3)) null else cursor.getLong(3) } catch (e: Exception) { -1L }

            // This read has no isNull check; a read that throws becomes null.
            val dataStr = try { cursor.getString(4) } catch (e: Exception) { null }

            val dateAddedLong = if (cursor.isNull(5)) null else cursor.getLong(5)
            // Missing dates default to 0 here, while the photo branch keeps them null.
            val dateAdded: Long = dateAddedLong ?: 0L

            val dateModifiedLong = if (cursor.isNull(6)) null else cursor.getLong(6)
            val dateModified: Long = dateModifiedLong ?: 0L

            val mimeTypeRaw = if (cursor.isNull(7)) null else cursor.getString(7)
            val mimeCategory: String = extractMimeCategory(mimeTypeRaw ?: "Unknown/")

            val contentUri = ContentUris.withAppendedId(
                MediaStore.Files.getContentUri("external"), mediaId.toLong()
            )

            // The mediaType argument is both the filter and the type stored on the item.
            return if (matchesMediaType(mediaType, mimeCategory)) {
                MediaItem2(
                    title = mediaTitle,
                    contentUri = contentUri.toString(),
                    sizeInBytes = mediaSize,
                    path = dataStr,
                    duration = durationLong,
                    mediaType = mediaType,
                    dateModified = dateModified,
                    dateAdded = dateAdded
                )
            } else null
        }
    }
}
