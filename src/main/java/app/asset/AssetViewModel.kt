/*
 * Downloads an asset into a folder, optionally unpacks it as a zip archive, and reports progress
 * and the final file path through the two callbacks. The work runs in viewModelScope: the folder
 * is resolved first and an existing file returns at once. Otherwise the item's decrypted
 * description is used as the download address for NetworkManager, and the returned bytes are
 * written through FileManager. A failed extraction files a bug report with device details, deletes
 * the archive and reports null.
 */
package app.asset

import app.device.AnalyticsLogger
import app.device.DeviceInfo
import app.bugreport.BugReportHelper
import app.storage.FileManager
import app.background.BaseModel
import app.repository.NetworkManager
import app.repository.SwitchFunction
import com.draranor.editor.modules.analyticsModule.enums.FirebaseDBBugReportType

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AssetViewModel : ViewModel() {

    val fileHelper = FileManager
    val assetRepository = NetworkManager()

    fun downloadAsset(
        item: BaseModel,
        folderPath: String,
        filePath: String,
        unzipFile: Boolean = false,
        progressListener: (Float) -> Unit,
        onAssetDownloadCompleted: (String?) -> Unit
    ) {
        // Because of the Default dispatcher, file checks, writing and extraction run off the main
        // thread, and both callbacks are invoked on that background thread, so callers that touch
        // UI must switch threads themselves.
        viewModelScope.launch(Dispatchers.Default) {
            val destinationURL = fileHelper.getOrCreateFolder(folderPath)
            // An existing file ends the call early with no download and no extraction, even when
            // unzipFile is true.
            if (fileHelper.fileExists(destinationURL, filePath)) {
                onAssetDownloadCompleted.invoke(
                    fileHelper.joinPath(
                        destinationURL,
                        filePath
                    )
                )
                return@launch
            } else {
                // A small nonzero value signals that work has started before any bytes arrive; 0
                // is sent again once the download ends, whether it succeeded or failed.
                progressListener.invoke(0.01f)
                val loadUrl = fileHelper.decrypt(item.describe())
                val assetbytes = assetRepository.downloadBytes(
                    loadUrl!!,
                    SwitchFunction(0),
                    ProgressListener(progressListener)
                )
                if (assetbytes != null) {
                    progressListener.invoke(0f)
                    fileHelper.writeBytesToFile(
                        destinationURL, filePath, assetbytes
                    )
                    if (unzipFile) {
                        val zipURL = fileHelper.joinPath(destinationURL, filePath)
                        try {
                            val destDir = File(destinationURL)
                            if (!destDir.exists()) {
                                destDir.mkdir()
                            }
                            ZipInputStream(BufferedInputStream(FileInputStream(zipURL))).use { zipIn ->
                                val buffer = ByteArray(1024)
                                var entry = zipIn.nextEntry
                                while (entry != null) {
                                    // Canonical paths resolve "..", so an entry named "../x" fails
                                    // the check below; appending File.separator stops a sibling
                                    // folder whose name only extends the destination's, such as
                                    // "assets2" beside "assets", from passing.
                                    val entryFile = File(destDir, entry.name)

                                    // Entries that would land outside the destination folder are skipped
                                    if (entryFile.canonicalPath.startsWith(destDir.canonicalPath + File.separator)) {
                                        if (entry.isDirectory) {
                                            entryFile.mkdirs()
                                        } else {
                                            entryFile.parentFile?.mkdirs()
                                            FileOutputStream(entryFile).use { fos ->
                                                var bytesRead: Int
                                                // read returns -1 at the end of the current entry,
                                                // which ends this copy; the same 1024-byte buffer is
                                                // reused for every entry.
                                                while (zipIn.read(buffer).also { bytesRead = it } > 0) {
                                                    fos.write(buffer, 0, bytesRead)
                                                }
                                            }
                                        }
                                    }
                                    entry = zipIn.nextEntry
                                }
                                zipIn.closeEntry()
                            }
                        } catch (e: Exception) {
                            // A failed extraction is logged, the archive is removed and the
                            // completion callback runs with a null path.
                            val info = DeviceInfo.buildInfo().apply {
                                addIfAbsent("exception_message", e.message ?: "No message")
                                addIfAbsent("zipURL", zipURL)
                                addIfAbsent("destinationURL", destinationURL)
                            }

                            val reportFields = BugReportHelper.buildReportFields(FirebaseDBBugReportType.INVALID_ZIP)
                            AnalyticsLogger.databaseLogger?.writeReport(
                                reportFields,
                                info.entries.toMap()
                            )
                            // With the archive deleted, the next call fails the fileExists check
                            // and downloads again instead of returning the broken file.
                            File(zipURL).delete()
                            progressListener.invoke(0f)
                            onAssetDownloadCompleted.invoke(null)
                            return@launch
                        }
                    }
                    // After extraction the callback still receives the archive's own path, not the
                    // folder the entries were written into.
                    onAssetDownloadCompleted.invoke(
                        fileHelper.joinPath(
                            destinationURL,
                            filePath
                        )
                    )
                } else {
                    // A null result from downloadBytes means nothing is written and the caller
                    // gets null.
                    progressListener.invoke(0f)
                    onAssetDownloadCompleted.invoke(null)
                }
            }
        }
    }

}
