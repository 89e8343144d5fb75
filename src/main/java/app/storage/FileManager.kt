/*
 * Collects the editor's file and preference helpers in one singleton. It builds paths under
 * baseDirectory or the app's files directory, deletes recursively, reads and writes
 * SharedPreferences, and decrypts stored Base64 strings. It also prepares media: cached downscaled
 * images, reversed-video paths, FFmpeg-readable video paths and sticker frames. sharedPreferences
 * and baseDirectory are shared state that must be set before the preference helpers or any
 * folder-creating method runs. cacheImage decodes, scales, rotates by EXIF and writes a copy once
 * per source path, then reuses it. getVideoPath runs its SAF lookups one at a time on a private
 * lock and reports failures through the analytics logger.
 */
package app.storage

import android.content.Context
import android.content.res.AssetManager
import app.filter.FilterCategories
import kotlinx.serialization.json.Json
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import app.bugreport.BugReportHelper
import app.device.AnalyticsLogger
import app.device.DeviceInfo
import app.player.jni.PlayerBridge
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.draranor.editor.data.enums.MediaFileType
import com.draranor.editor.modules.analyticsModule.enums.FirebaseDBBugReportType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.charset.Charset
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object FileManager {
    const val TAG = "FileManager"

    /**
     * Deletes children depth-first before the directory itself, since File.delete fails on a
     * non-empty directory; results from children are ignored, so only the final delete decides the
     * return value, and a missing file gives false.
     */
    fun deleteRecursively(file: File): Boolean {
        if (file.exists()) {
            val files = file.listFiles()
            if (files != null) {
                for (i in files.indices) {
                    if (files[i].isDirectory) {
                        deleteRecursively(files[i])
                    } else {
                        files[i].delete()
                    }
                }
            }
        }
        return file.delete()
    }

    fun putPrefString(data: String, key: String) {
        // apply() updates the in-memory map at once and writes to disk asynchronously, so a read
        // right after sees the new value.
        sharedPreferences.edit().putString(key, data).apply()
    }

    fun getPrefString(key: String): String? = sharedPreferences.getString(key, null)

    /**
     * A missing key reads as 0, which cannot be told apart from a stored 0.
     */
    fun getPrefInt(key: String): Int = sharedPreferences.getInt(key, 0)

    fun removePref(key: String) {
        if (sharedPreferences.contains(key)) {
            sharedPreferences.edit().remove(key).apply()
        }
    }

    const val TOKEN_KEY = "token"
    /** The preferences file the editor opens for FileManager.sharedPreferences. */
    const val sharedPrefsName = "EditorPreferences"
    /**
     * Must be assigned before any preference helper runs, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Root for getOrCreateFolder, and the prefix getVideoPath uses to recognise paths already
     * inside app storage.
     */
    var baseDirectory: String = ""
    private const val ENCRYPTION_KEY = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER"
    /**
     * Makes sure only one thread at a time runs the FFmpegKit SAF lookup in getVideoPath.
     */
    private val lock = Any()

    // Input is Base64 of a 16-byte IV followed by the AES/CBC ciphertext; returns the input unchanged on failure
    fun decrypt(strToDecrypt: String?): String? {
        try {
            // Null or empty input skips decryption and falls through to be returned as is.
            if (!strToDecrypt.isNullOrEmpty()) {
                val data = Base64.getDecoder().decode(strToDecrypt)
                // A 48-byte decoded payload splits into a 16-byte IV and 32 bytes of ciphertext; a
                // payload shorter than 16 bytes makes copyOfRange throw, and the catch then
                // returns the input.
                val iv = data.copyOfRange(0, 16)
                val ciphertext = data.copyOfRange(16, data.size)
                val keySpec =
                    SecretKeySpec(ENCRYPTION_KEY.toByteArray(Charset.forName("UTF-8")), "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING").apply {
                    init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
                }
                val realData = cipher.doFinal(ciphertext)
                // String(ByteArray) uses the platform default charset, which is UTF-8 on Android.
                return String(realData)
            }
        } catch (e: Exception) {
        }
        return strToDecrypt
    }

    fun getToken(): String? {
        var token: String? = null
        token = getPrefString(TOKEN_KEY)
        return token
    }

    /**
     * A null parent makes File treat filepath alone as the path.
     */
    fun joinPath(parent: String?, filepath: String) = File(parent, filepath)
        .toString()

    /**
     * Scans backward, collecting characters until the last dot. "a/clip.mp4" gives "mp4", a name
     * with no dot comes back whole, and "dir.v2/file" gives "v2/file".
     */
    fun getExtension(fileUri: String): String {
        var ext = ""
        for (i in fileUri.length - 1 downTo 0) {
            if (fileUri[i] == '.') {
                break
            }
            ext = fileUri[i] + ext
        }
        return ext
    }


    /** The last segment of a file path or (decoded) content URI, e.g. "clip.mp4". */
    fun getFileNameFromUri(fileUri: String): String = Uri.decode(fileUri).substringAfterLast('/')

    /**
     * Creates the folder and any missing parents under the app's private files directory; the
     * result of mkdirs is not checked, so the returned path may not exist.
     */
    fun getOrCreateFilesDir(contextVal: Context, folderPath: String): String {
        val file = File(contextVal.filesDir, folderPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file.toString()
    }

    fun fileExists(parent: String?, filePath: String) = File(parent, filePath).exists()

    /** The list the APK ships in its asset [fileName]: the filter categories. */
    fun readLocalAssetListByType(assets: AssetManager, fileName: String): FilterCategories =
        Json { ignoreUnknownKeys = true }.decodeFromString(assets.open(fileName).bufferedReader().use { it.readText() })

    /**
     * Same as getOrCreateFilesDir but rooted at baseDirectory.
     */
    fun getOrCreateFolder(folderPath: String): String {
        val file = File(baseDirectory, folderPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file.toString()
    }

    fun cacheImage(originalImagePath: String, type: MediaFileType): String {
        // generate unique name from originalImagePath
        val folderUrl = getOrCreateFolder("InternalImageDirectory/")
        // The whole source path becomes the cache name. For example, "/sdcard/DCIM/a.webp" with
        // type WEBP becomes "_sdcard_DCIM_a.jpg", so each source maps to exactly one cached file.
        val nameWithoutExtension = originalImagePath.replace("/", "_").substringBeforeLast('.')
        var folderWithFileName: String = ""
        var quality: Int = 100
        val compressFormat = when (type) {
            MediaFileType.PNG -> {
                folderWithFileName = "$nameWithoutExtension.png"
                // Bitmap.compress ignores the quality hint for PNG, which is lossless.
                quality = 50
                Bitmap.CompressFormat.PNG
            }

            // WEBP sources are re-encoded as JPEG, like the else branch.
            MediaFileType.JPG,
            MediaFileType.JPEG,
            MediaFileType.WEBP,
            -> {
                folderWithFileName = "$nameWithoutExtension.jpg"
                quality = 90
                Bitmap.CompressFormat.JPEG
            }

            else -> {
                folderWithFileName = "$nameWithoutExtension.jpg"
                quality = 90
                Bitmap.CompressFormat.JPEG
            }
        }
        val filePath = joinPath(folderUrl, folderWithFileName)

        // An existing cache file is returned as is, even if the source has changed since it was
        // written.
        if (fileExists(folderUrl, folderWithFileName)) {
            return filePath
        } else {
            // decodeFile returns null when the file can't be decoded, and the width access below
            // then throws.
            val imageBitmap = BitmapFactory.decodeFile(originalImagePath)
            var sizeFactors = MediaUtils.sizeFactors
            // Target dimensions come from MediaUtils.scaleToMax with a bound of 1000.
            val reducedSize = MediaUtils.scaleToMax(imageBitmap.width, imageBitmap.height, 1000)
            var backgroundBitMap = Bitmap.createScaledBitmap(
                imageBitmap,
                reducedSize.first,
                reducedSize.second,
                false
            )


            // Determine orientation of the image using ExifInterface
            var orientation = getExifRotation(originalImagePath)
            // Rotation runs after scaling, so the matrix works on the smaller bitmap; 90 and 270
            // swap width and height.
            if (orientation != 0) {
                // Create a matrix for rotation
                val matrix = Matrix()
                matrix.postRotate(orientation.toFloat())

                // Rotate the background bitmap according to orientation
                backgroundBitMap = Bitmap.createBitmap(
                    backgroundBitMap,
                    0,
                    0,
                    backgroundBitMap.width,
                    backgroundBitMap.height,
                    matrix,
                    true
                )
            }


            // Writes the scaled, rotated bitmap to the cache path with the format and quality
            // chosen above.
            backgroundBitMap.compress(
                compressFormat,
                quality,
                FileOutputStream(filePath)
            )

            return filePath
        }
    }

    fun buildReversedVideoPath(inputUri: String): String {
        val folderUrl = getOrCreateFolder("InternalVideoDirectory/")
        val inputUrl = inputUri.filter { it != '/' && it != ':' }
        val filePath = joinPath(folderUrl, "${inputUrl}_rev.mp4")
        return filePath
    }

    /**
     * Overwrites any existing file. The folder must already exist, or FileOutputStream throws
     * FileNotFoundException; null bytes make write throw.
     */
    fun writeBytesToFile(folderUrl: String, filepath: String, bytes: ByteArray?) {
        val f = File(folderUrl, filepath)
        FileOutputStream(f).use { stream ->
            stream.write(bytes)
        }
    }

    /**
     * Creates the folder under baseDirectory if absent; a missing file throws
     * FileNotFoundException, and an undecodable one makes the !! throw.
     */
    fun loadBitmap(folderPath: String, filepath: String): Bitmap {
        val folderUrl = getOrCreateFolder(folderPath)
        val f = File(folderUrl, filepath)

        return FileInputStream(f).use { stream ->
            BitmapFactory.decodeStream(stream)!!
        }
    }

    /**
     * Paths already under baseDirectory are returned unchanged. Other URIs go through
     * FFmpegKitConfig.getSafParameterForRead to get a parameter FFmpeg can open for reading.
     */
    fun getVideoPath(context: Context, videoUri: String): String {
        if(videoUri.startsWith(baseDirectory)) {
            return videoUri
        }
        var path = ""
        synchronized(lock) {
            try {
                path = FFmpegKitConfig.getSafParameterForRead(context, Uri.parse(videoUri))
            } catch (e: Exception) {
                // On failure, device info, the exception message and stack trace, and the input
                // URI are sent as a VIDEO_PATH report, and an empty string is returned, which
                // callers must treat as failure.
                val attr = DeviceInfo.buildInfo()
                attr.addIfAbsent("exception_message", e.message ?: "No message")
                val writer = StringWriter()
                e.printStackTrace(PrintWriter(writer))
                val stackTrace = writer.toString()
                attr.addIfAbsent("exception_stacktrace", stackTrace)
                attr.addIfAbsent("class_name", FileManager::class.java.simpleName)
                attr.addIfAbsent("function_name", "getVideoPath")
                attr.addIfAbsent("input_uri", videoUri)
                val reportType = FirebaseDBBugReportType.VIDEO_PATH
                val reportData = attr.entries.toMap()
                val reportPath = BugReportHelper.buildReportFields(reportType)
                // databaseLogger is nullable; when it is unset, the report is dropped.
                AnalyticsLogger.databaseLogger?.writeReport(reportPath, reportData)
                path = ""
            }
        }
        return path
    }

    fun getStickerFrame(stickerPath: String, timeUs: Long): Bitmap {
        //load sticker file in case it is not loaded
        val wrapper = PlayerBridge.wrapper
        // The sticker is prepared before reading, so a frame can be fetched even if nothing loaded
        // it earlier.
        wrapper.thumbLoader.generateStickerFileConfig(stickerPath)
        //fetch frame data
        val (activeFrame, width, height) = wrapper.thumbLoader.receiveStickerFrameData(
            stickerPath,
            timeUs
        )

        val stickerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Treats activeFrame as rows of width ARGB pixels, so it must hold at least width times
        // height entries.
        stickerBitmap.setPixels(activeFrame, 0, width, 0, 0, width, height)
        // Scaling to the same width and height yields a bitmap of unchanged size.
        val scaledBitmap = Bitmap.createScaledBitmap(stickerBitmap, width, height, false)
        return scaledBitmap
    }

    @Throws(IOException::class)
    fun getExifRotation(originalImagePath: String): Int {
        val exif = ExifInterface(originalImagePath)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
}
