/*
 * Queries the device's MediaStore for audio, image and video files, filtered by folder and by
 * file-name extension, and turns the returned cursors into model lists. Each list query checks
 * permission first. It then joins one selection clause per DocumentFilter with OR, and the last
 * filter that sets a sort mode or order decides the ORDER BY string that buildSortOrder returns.
 * The selection templates use REGEXP and leave a %s slot for the folder, which is filled with a
 * Pattern.quote'd name whose single quotes are doubled for SQL. readAudios, readImages and
 * readVideo read the cursor rows and build content URIs from each row id, while queryFile looks up
 * one file by folder and name, or reads a given document URI directly.
 */
package mediaquery

import helper.CursorReader
import helper.MediaQueryUtils
import helper.PermissionChecker
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.content.ContentUris
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import mediapicker.model.AudioModel
import mediapicker.model.DocumentFilter
import mediapicker.model.ImageModel
import mediapicker.model.VideoModel
import resource.Resource
import sorting.SortDefaults
import java.util.Locale
import java.util.regex.Pattern

/**
 * Every field is computed once, at construction, from the context and the running API level, so
 * one instance serves all later queries.
 */
class MediaStoreQuery(@JvmField val context: Context) {

    /**
     * True on API 29 (Q) and above; it decides which column holds the folder and whether paths
     * read back must be cut at the last slash.
     */
    @JvmField
    val scopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    @JvmField
    val displayNameColumn = MediaStore.Files.FileColumns.DISPLAY_NAME
    /**
     * On Q and above RELATIVE_PATH holds only the folder, such as "Music/", while below Q the DATA
     * column holds the full file path.
     */
    @JvmField
    val pathColumn = if (scopedStorage) MediaStore.Files.FileColumns.RELATIVE_PATH else MediaStore.Files.FileColumns.DATA

    /**
     * Properties initialise in declaration order, so this must stay below pathColumn and
     * displayNameColumn. The array entries become alternatives after a literal dot, so entries x
     * and y give '(?i).+\.(x|y)'. The folder part matches only the innermost folder: RELATIVE_PATH
     * "Music/Rock/" matches folder Rock, but not folder Music, because [^\/]* cannot cross the
     * slash before "Rock/".
     */
    @JvmField
    val audioSelection = context.resources.getStringArray(2130903051).run {
        "$pathColumn REGEXP '(?i).*%s[\\/]?[^\\/]*$' and $displayNameColumn REGEXP '(?i).+\\.(${joinToString("|")})'"
    }

    /**
     * Same template as audioSelection, filled from a different string array; used only by
     * queryImages.
     */
    @JvmField
    val imageSelection = context.resources.getStringArray(2130903053).run {
        "$pathColumn REGEXP '(?i).*%s[\\/]?[^\\/]*$' and $displayNameColumn REGEXP '(?i).+\\.(${joinToString("|")})'"
    }

    init {
        // Loaded like the other extension lists, but not used by any query
        context.resources.getStringArray(2130903054).joinToString("|")
    }

    /**
     * Same template again; queryVideos fills its %s and runs it against the Files table.
     */
    @JvmField
    val videoSelection = context.resources.getStringArray(2130903052).run {
        "$pathColumn REGEXP '(?i).*%s[\\/]?[^\\/]*$' and $displayNameColumn REGEXP '(?i).+\\.(${joinToString("|")})'"
    }

    /**
     * readVideo keeps a row only if its display-name extension equals one of these, ignoring case,
     * or if it is a .vob name on scoped storage.
     */
    @JvmField
    val videoExtensions = arrayOf(
        "mp4", "mkv", "3gp", "3gpp", "mov", "flv", "avi", "mpg", "m4v", "mpeg", "wmv", "webm", "mts",
        "ts", "m2ts", "f4v"
    )


    /**
     * Returns ErrorResource only when permission is missing. Any exception while querying or
     * reading gives a Success with an empty list. An empty filter list leaves the selection null,
     * so every row of the audio table comes back.
     */
    fun queryAudio(filter: List<DocumentFilter>): Resource<List<AudioModel>> {

        val (isPermission, permission) = PermissionChecker.checkPermission(
            context,
            mediaType = MediaType.AUDIO
        )

        if (!isPermission)
            return Resource.ErrorResource(cause = IllegalStateException("Permission not granted"))

        // Computed before the try block so the fallback result below can still report it.
        val storageType = MediaQueryUtils.getStorageType(context, permission)
        val contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        var mSortMode = SortDefaults.sortMode
        var mSortOrder = SortDefaults.sortOrder
        var mSelection: String? = null
        try {

            // A null folderName becomes ".*", which matches any folder. Pattern.quote wraps the
            // name in \Q...\E so regex characters match literally, and doubling ' keeps a name
            // like a'b from ending the SQL string literal: it becomes \Qa''b\E.
            filter.forEach {
                val selection = if (it.folderName != null)
                    Pattern.quote(it.folderName!!.replace("'", "''"))
                else ".*"
                // The first filter is only wrapped in parentheses, and each later one is appended
                // as " OR (...)", so two filters give "(A) OR (B)". Locale.US keeps the formatting
                // independent of the device locale.
                mSelection = if (mSelection == null)
                    "($audioSelection)".format(Locale.US, selection)
                else mSelection + " OR (${
                    audioSelection.format(
                        Locale.US,
                        selection
                    )
                })"

                // Sort mode and sort order are overridden separately, so each one takes the last
                // non-null value across the filters.
                it.sortMode?.let { mode -> mSortMode = mode }
                it.sortOrder?.let { order -> mSortOrder = order }

            }
            // A null projection returns all columns. The selection arguments are null because the
            // folder values are already inlined into the selection string.
            val mData = context.contentResolver.query(
                contentUri,
                null,
                mSelection,
                null,
                buildSortOrder(mSortMode!!, mSortOrder!!)
            )

            // use closes the cursor even if reading throws, and a null cursor from the resolver
            // gives an empty list.
            val list = mData?.use { readAudios(it) } ?: ArrayList()

            return Resource.Success(data = list, storageType = storageType)
        } catch (e: Exception) {
            // Any failure falls back to an empty list below
        }

        return Resource.Success(data = ArrayList(), storageType = storageType)

    }

    /**
     * Follows the same steps as queryAudio, but with the image template, the images table and
     * readImages.
     */
    fun queryImages(filter: List<DocumentFilter>): Resource<List<ImageModel>> {

        val (isPermission, permission) = PermissionChecker.checkPermission(
            context,
            mediaType = MediaType.IMAGE
        )

        if (!isPermission)
            return Resource.ErrorResource(cause = IllegalStateException("Permission not granted"))

        val storageType = MediaQueryUtils.getStorageType(context, permission)
        val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        var mSortMode = SortDefaults.sortMode
        var mSortOrder = SortDefaults.sortOrder
        var mSelection: String? = null
        try {

            filter.forEach {
                val selection = if (it.folderName != null)
                    Pattern.quote(it.folderName!!.replace("'", "''"))
                else ".*"
                mSelection = if (mSelection == null)
                    "($imageSelection)".format(Locale.US, selection)
                else mSelection + " OR (${
                    imageSelection.format(
                        Locale.US,
                        selection
                    )
                })"

                it.sortMode?.let { mode -> mSortMode = mode }
                it.sortOrder?.let { order -> mSortOrder = order }

            }
            val mData = context.contentResolver.query(
                contentUri,
                null,
                mSelection,
                null,
                buildSortOrder(mSortMode!!, mSortOrder!!)
            )

            val list = mData?.use { readImages(it) } ?: ArrayList()

            return Resource.Success(data = list, storageType = storageType)
        } catch (e: Exception) {
            // Any failure falls back to an empty list below
        }

        return Resource.Success(data = ArrayList(), storageType = storageType)

    }


    /**
     * A filename is required. When documentUri is set, that URI is queried with no selection, so
     * folderName and filename play no part. Otherwise the Files table is searched and the most
     * recently modified row comes first. Only that first row is read, through readVideo, so a name
     * that readVideo rejects ends in the catch block.
     */
    fun queryFile(filter: DocumentFilter): Resource<VideoModel> {
        try {

            if (filter.filename == null)
                return Resource.ErrorResource(cause = IllegalArgumentException("please provide file name"))

            val selection = if (filter.folderName != null)
                Pattern.quote(filter.folderName!!.replace("'", "''"))
            else ".*"
            val name = if (filter.filename != null)
                Pattern.quote(filter.filename!!.replace("'", "''"))
            else "nullnull"

            // The folder part uses the same innermost-folder pattern as the selection templates.
            // The name part is matched case-insensitively against the display name.
            val where = "$pathColumn REGEXP '(?i).*$selection[\\/]?[^\\/]*$' " +
                    "and $displayNameColumn REGEXP '(?i)$name'"

            val uri: Uri
            val safeWhere: String?

            if (filter.documentUri == null) {
                uri = MediaStore.Files.getContentUri("external")
                safeWhere = where
            } else {
                uri = Uri.parse(filter.documentUri)
                safeWhere = null
            }

            val cursor = context.contentResolver.query(uri, null, safeWhere, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")

            // readVideo reads the current row without moving the cursor, so the cursor must be
            // placed on the first row before it is called.
            cursor?.moveToFirst()
            requireNotNull(cursor) { "This uri data is not available at mediaStore" }
            val data = cursor.use {
                readVideo(it)!!
            }

            return Resource.Success(data = data, storageType = null)
        }
        catch (e: Exception){
            // Retry with "Download" when the folder was given as "Downloads"
            if (filter.folderName?.startsWith("Downloads") == true){
                // The folder is changed on the caller's filter object before the retry, so the
                // caller sees the new name. "Downloads/Work" becomes "Download/Work". Each retry
                // shortens the name by one character, so the recursion ends.
                val index = filter.folderName!!.indexOf("Downloads")
                val newFolder = if (index >= 0){
                    filter.folderName!!.replaceRange(index, index + "Downloads".length,"Download")
                } else filter.folderName
                filter.folderName = newFolder.toString()
                return queryFile(filter)
            }
            return Resource.ErrorResource(cause = e)
        }
    }

    /**
     * Queries the Files table rather than the Video table, so any row matching videoSelection is
     * returned. readVideo then drops the rows whose extension is not accepted.
     */
    fun queryVideos(filter: List<DocumentFilter>): Resource<List<VideoModel>> {

        val (isPermission, permission) = PermissionChecker.checkPermission(
            context,
            mediaType = MediaType.VIDEO
        )

        if (!isPermission)
            return Resource.ErrorResource(cause = IllegalStateException("Permission not granted"))

        val storageType = MediaQueryUtils.getStorageType(context, permission)
        val contentUri = MediaStore.Files.getContentUri("external")
        var mSortMode = SortDefaults.sortMode
        var mSortOrder = SortDefaults.sortOrder
        var mSelection: String? = null
        try {

            filter.forEach {
                val selection = if (it.folderName != null)
                    Pattern.quote(it.folderName!!.replace("'", "''"))
                else ".*"
                mSelection = if (mSelection == null)
                    "($videoSelection)".format(Locale.US, selection)
                else mSelection + " OR (${
                    videoSelection.format(
                        Locale.US,
                        selection
                    )
                })"

                it.sortMode?.let { mode -> mSortMode = mode }
                it.sortOrder?.let { order -> mSortOrder = order }

            }

            val mData = context.contentResolver.query(
                contentUri,
                null,
                mSelection,
                null,
                buildSortOrder(mSortMode!!, mSortOrder!!)
            )

            // The labelled return hands mList out of run. use closes the cursor after the loop.
            val list = mData?.run {
                use {
                    val mList = ArrayList<VideoModel>()
                    while (it.moveToNext()) {
                        readVideo(it)?.let { video -> mList.add(video) }
                    }
                    return@run mList
                }
            } ?: ArrayList()

            return Resource.Success(data = list, storageType = storageType)
        } catch (e: Exception) {
            // Any failure falls back to an empty list below
        }

        return Resource.Success(data = ArrayList(), storageType = null)
    }

    /**
     * Advances with moveToNext from the cursor's current position, so a fresh cursor at position
     * -1 has every row read. A missing name becomes "undefined.undefined", and a missing size or
     * duration becomes 0.
     */
    fun readAudios(cursor: Cursor): ArrayList<AudioModel> {
        val list = ArrayList<AudioModel>()
        while (cursor.moveToNext()) {
            val id = CursorReader.getId(cursor)
            val displayName =
                CursorReader.getString(MediaStore.MediaColumns.DISPLAY_NAME, cursor) ?: "undefined.undefined"
            val size = CursorReader.getLong(MediaStore.MediaColumns.SIZE, cursor) ?: 0L
            val duration = CursorReader.getLong(MediaStore.Audio.AudioColumns.DURATION, cursor) ?: 0L

            // Any error reading the path column becomes a null path rather than ending the whole
            // read.
            val pathRaw: String? = try {
                CursorReader.getString(pathColumn, cursor)
            } catch (e: Exception) {
                null
            }

            // Below Q the full path is cut after its last slash: "/storage/emulated/0/Music/a.mp3"
            // becomes "/storage/emulated/0/Music/". A value with no slash gives index 0 and so "".
            val path: String? = if (scopedStorage) {
                pathRaw
            } else {
                pathRaw?.run {
                    val index = lastIndexOf("/") + 1
                    substring(0, index)
                }
            }


            // A null id falls back to 0, which still yields a URI ending in /0.
            val uri = ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                id?.toLong() ?: 0
            )

            list.add(AudioModel(displayName, uri.toString(), size, path, duration))
        }
        return list

    }
    /**
     * Follows the same steps as readAudios, but keeps width and height as strings, each "-1" when
     * missing.
     */
    fun readImages(cursor: Cursor): ArrayList<ImageModel> {
        val list = ArrayList<ImageModel>()
        while (cursor.moveToNext()) {
            val id = CursorReader.getId(cursor)
            val displayName =
                CursorReader.getString(MediaStore.MediaColumns.DISPLAY_NAME, cursor) ?: "undefined.undefined"
            val width = CursorReader.getString(MediaStore.MediaColumns.WIDTH, cursor) ?: "-1"
            val height = CursorReader.getString(MediaStore.MediaColumns.HEIGHT, cursor) ?: "-1"
            val size = CursorReader.getLong(MediaStore.MediaColumns.SIZE, cursor) ?: 0L

            val pathRaw: String? = try {
                CursorReader.getString(pathColumn, cursor)
            } catch (e: Exception) {
                null
            }

            val path: String? = if (scopedStorage) {
                pathRaw
            } else {
                pathRaw?.run {
                    val index = lastIndexOf("/") + 1
                    substring(0, index)
                }
            }


            val uri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                id?.toLong() ?: 0
            )

            list.add(ImageModel(displayName, uri.toString(), size, path, width, height))
        }
        return list

    }
    /**
     * Reads only the cursor's current row and returns null for a name whose extension is not
     * accepted, so callers decide how to advance the cursor and how to treat rejects.
     */
    fun readVideo(it: Cursor): VideoModel? {
        val id = CursorReader.getId(it)
        val displayName =
            CursorReader.getString(MediaStore.MediaColumns.DISPLAY_NAME, it) ?: "undefined.undefined"
        val width = CursorReader.getString(MediaStore.MediaColumns.WIDTH, it) ?: "-1"
        val height = CursorReader.getString(MediaStore.MediaColumns.HEIGHT, it) ?: "-1"
        val size = CursorReader.getLong(MediaStore.MediaColumns.SIZE, it) ?: 0L
        val duration = CursorReader.getLong(MediaStore.Video.VideoColumns.DURATION, it) ?: 0L
        // With no dot, lastIndexOf gives -1, so the whole name becomes the extension: "README"
        // stays "README" and is rejected. The fallback name "undefined.undefined" gives
        // "undefined".
        val extension = displayName.substring(displayName.lastIndexOf(".") + 1)

        val pathRaw: String? = try {
            CursorReader.getString(pathColumn, it)
        } catch (e: Exception) {
            null
        }

        val path: String? = if (scopedStorage) {
            pathRaw
        } else {
            pathRaw?.run {
                try {
                    val index = lastIndexOf("/") + 1
                    substring(0, index)
                } catch (e: java.lang.Exception) {
                    this
                }

            }
        }


        // On scoped storage, .vob files are addressed through the Files table. Every other name
        // needs an extension from videoExtensions, compared case-insensitively, so "clip.MP4" is
        // accepted.
        val uri = if (scopedStorage && displayName.endsWith(".vob", true)) {
            ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id?.toLong() ?: 0)
        } else if (videoExtensions.any { ext -> ext.equals(extension, true) }) {
            ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                id?.toLong() ?: 0
            )
        } else {
            return null
        }

        return VideoModel(displayName, uri.toString(), size, path, width, height, duration)

    }

    companion object {
        @JvmStatic
        fun buildSortOrder(sortMode: SortMode, sortOrder: SortOrder): String {
            val mod = when (sortMode) {
                SortMode.BY_TITLE -> MediaStore.Files.FileColumns.TITLE
                SortMode.BY_SIZE -> MediaStore.Files.FileColumns.SIZE
                SortMode.BY_DATE_MODIFIED -> MediaStore.Files.FileColumns.DATE_MODIFIED
            }
            val ord = when (sortOrder) {
                com.brarazo.mediapicker.domain.enums.SortOrder.ASC -> " ASC"
                com.brarazo.mediapicker.domain.enums.SortOrder.DESC -> " DESC"
            }
            return mod + ord

        }

    }
}
