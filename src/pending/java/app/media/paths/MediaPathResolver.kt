/*
 * Turns picked Uris into local file paths and builds MediaItem2 records from them. getFilePath
 * dispatches on the kind of Uri: document Uris go to getPathFromDocumentUri, which maps
 * external-storage, downloads and media document ids to a path or to a MediaStore _data lookup,
 * while other content Uris try queryDataColumn directly. When no path is found, most branches fall
 * back to copyToCacheFile, which streams the content into a cache file and returns its absolute
 * path. buildMediaItem queries the Uri, classifies its MIME type, resolves the path through
 * getFilePath and reads a duration from that path for audio and video.
 */
package app.media.paths

import android.content.ContentUris
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import app.media.model.MediaItem2
import app.picker.util.MediaSorter
import app.storage.CacheFiles
import com.draranor.mediaPicker.data.enums.MediaType
import java.io.File
import java.util.Locale

object MediaPathResolver {
    /**
     * The document id is split on the first ':' pieces, e.g. "primary:Music/a.mp3" gives prefix
     * "primary" and suffix "Music/a.mp3"; an id that cannot be read goes straight to the cache
     * copy.
     */
    fun getPathFromDocumentUri(context: Context, uri: Uri, uriString: String): String? {
        val documentId = try {
            DocumentsContract.getDocumentId(uri)
        } catch (ignored: Exception) {
            return copyToCacheFile(context, uri, uriString)
        }

        val splitUri = documentId.split(":").toTypedArray()
        if (splitUri.isEmpty()) {
            return copyToCacheFile(context, uri, uriString)
        }

        val prefix = splitUri[0]
        val suffix = splitUri.getOrNull(1)

        // External-storage ids resolve only to a path that exists on disk; a missing suffix or a
        // file that does not exist returns null, with no cache copy.
        if (uri.authority == "com.android.externalstorage.documents") {
            if (suffix != null) {
                // "primary" (any letter case) maps under getExternalStorageDirectory; any other
                // prefix is taken as a volume name, e.g. "SD01:a.mp4" gives "/storage/SD01/a.mp4".
                val filePath = if (prefix.lowercase(Locale.ROOT) == "primary") {
                    Environment.getExternalStorageDirectory().toString() + "/" + suffix
                } else {
                    "/storage/$prefix/$suffix"
                }
                if (File(filePath).exists()) {
                    return filePath
                }
            }
            return null
        }

        if (uri.authority == "com.android.providers.downloads.documents") {
            // The download document id must parse as a Long; toLong throws on a non-numeric id,
            // and that case is copied to the cache instead.
            val downloadUri = try {
                ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    documentId.toLong()
                )
            } catch (ignored: Exception) {
                return copyToCacheFile(context, uri, uriString)
            }
            return queryDataColumn(context, downloadUri, null, null) ?: copyToCacheFile(
                context,
                uri,
                uriString
            )
        }

        if (uri.authority == "com.android.providers.media.documents") {
            // The prefix picks the MediaStore collection and the suffix is the row _id, e.g.
            // "video:42" queries the video table with _id = 42; unknown prefixes query the general
            // external files table.
            val queryUri = when (prefix) {
                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Files.getContentUri("external")
            }

            val idString = splitUri.getOrNull(1) ?: return copyToCacheFile(context, uri, uriString)
            return queryDataColumn(context, queryUri, "_id=?", arrayOf(idString))
                ?: copyToCacheFile(context, uri, uriString)
        }

        return copyToCacheFile(context, uri, uriString)
    }

    /**
     * The two nameOrExtension results for fileNamPath (with true and with false) name the cache
     * file; any exception while opening, creating or copying is printed and yields null, and both
     * streams are closed by use.
     */
    fun copyToCacheFile(context: Context, uri: Uri, fileNamPath: String): String? {
        try {
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            val filePath = CacheFiles.createFilePath(
                context,
                MediaSorter.nameOrExtension(fileNamPath, true),
                MediaSorter.nameOrExtension(fileNamPath, false)
            )
            if (filePath.isNullOrEmpty()) return null

            val file = File(filePath)
            inputStream.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            return file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun queryDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        // Only the first row's _data value is read; a null cursor or no rows give null. Exceptions
        // from query or getColumnIndexOrThrow propagate, and getFilePath catches them and falls
        // back to a cache copy.
        context.contentResolver.query(uri, arrayOf("_data"), selection, selectionArgs, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow("_data")
                    return cursor.getString(columnIndex)
                }
            }
        return null
    }

    fun getFilePath(context: Context, uri: Uri, uriString: String): String? {
        return try {
            // Document Uris are checked first because they also carry the content scheme and would
            // otherwise take the plain content branch.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                getPathFromDocumentUri(context, uri, uriString)
            } else if (uri.scheme == "content") {
                if (uri.authority == "com.google.android.apps.photos.content") {
                    // For this authority the last path segment is returned as is, with no lookup
                    // or copy.
                    uri.lastPathSegment
                } else {
                    queryDataColumn(context, uri, null, null) ?: copyToCacheFile(context, uri, uriString)
                }
            } else if (uri.scheme == "file") {
                // File Uris return their path directly, without checking that the file exists.
                uri.path
            } else {
                copyToCacheFile(context, uri, uriString)
            }
        } catch (e: Exception) {
            // Any exception from the branches above ends in a cache copy, which may itself return
            // null.
            e.printStackTrace()
            copyToCacheFile(context, uri, uriString)
        }
    }

    fun buildMediaItem(
        context: Context,
        uri: Uri?,
        allowedMimeTypes: ArrayList<MediaType>
    ): MediaItem2? {
        if (uri == null) return null

        // A null projection returns all columns; a null cursor or an empty result falls through to
        // null.
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val mime = context.contentResolver.getType(uri)

                // The type comes from ContentResolver.getType and is matched by prefix; other
                // types, a null type or a type not in allowedMimeTypes produce no item.
                val selectedType = when {
                    mime?.startsWith("audio/") == true -> MediaType.AUDIO
                    mime?.startsWith("video/") == true -> MediaType.VIDEO
                    mime?.startsWith("image/") == true -> MediaType.PHOTO
                    else -> null
                }

                if (selectedType != null && allowedMimeTypes.contains(selectedType)) {
                    // A missing DISPLAY_NAME column gives "", and this name is also what
                    // getFilePath passes on to name any cache copy.
                    val name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        .takeIf { it != -1 }
                        ?.let { cursor.getString(it) } ?: ""

                    val rawPath = getFilePath(context, uri, name)

                    // Photos and unresolved paths get no duration; a failing setDataSource or
                    // extraction prints the error and gives null, which becomes 0. The retriever
                    // is released in finally in both cases.
                    val duration = if (selectedType == MediaType.PHOTO) null else {
                        rawPath?.let { path ->
                            val retriever = MediaMetadataRetriever()
                            try {
                                retriever.setDataSource(path)
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            } finally {
                                retriever.release()
                            }
                        }
                    }

                    // path keeps the original Uri string while rawPath holds the resolved file
                    // path; SIZE is read as text, and a missing or non-numeric value becomes 0.
                    // Both date fields come from the last_modified column and are null when it is
                    // absent or not numeric.
                    return MediaItem2(
                        name = name,
                        path = uri.toString(),
                        size = cursor.getColumnIndex(OpenableColumns.SIZE)
                            .takeIf { it != -1 }
                            ?.let { cursor.getString(it) }
                            ?.toLongOrNull() ?: 0L,
                        rawPath = rawPath,
                        duration = duration ?: 0L,
                        dateTaken = cursor.getColumnIndex("last_modified")
                            .takeIf { it != -1 }
                            ?.let { cursor.getString(it) }
                            ?.toLongOrNull(),
                        dateModified = cursor.getColumnIndex("last_modified")
                            .takeIf { it != -1 }
                            ?.let { cursor.getString(it) }
                            ?.toLongOrNull(),
                        mediaType = selectedType
                    )
                }
            }
        }
        // Reached when the cursor is null or empty or the type is not allowed.
        return null
    }
}
