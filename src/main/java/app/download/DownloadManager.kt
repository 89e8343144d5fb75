/*
 * Process-wide holder of the shared network client, an IO coroutine scope, and the map of
 * in-flight downloads keyed by file path.
 */
package app.download

import app.repository.NetworkManager
import app.storage.FileManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object DownloadManager {
    private val fileHelper = FileManager
    val downloadClient = NetworkManager()
    /**
     * SupervisorJob keeps one failed download from cancelling the others launched in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val downloads: MutableMap<String, DownloadInformation> = mutableMapOf()
    
    fun findDownload(folderPath: String, filePath: String): DownloadInformation? {
        val folder = fileHelper.getOrCreateFolder(folderPath)
        val key = File(folder, filePath).path
        return if (downloads.containsKey(key)) downloads[key] else null
    }
}
