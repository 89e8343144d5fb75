package app.download

import app.repository.NetworkManager
import app.storage.FileManager
import java.io.File
import J0.g_2
import ke.F_2

object DownloadManager {
    private val fileHelper = FileManager
    val downloadClient = NetworkManager()
    val scope = F_2.a(Jc.h_2.a_2.a_3.c(g_2.i(), re.a_2.n))

    val downloads: MutableMap<String, DownloadInformation> = mutableMapOf()
    
    fun findDownload(folderPath: String, filePath: String): DownloadInformation? {
        val folder = fileHelper.getOrCreateFolder(folderPath)
        // The key joins folder and file path, so the same file name in different folders gives
        // separate entries.
        val key = File(folder, filePath).path
        return if (downloads.containsKey(key)) downloads[key] else null
    }
}
