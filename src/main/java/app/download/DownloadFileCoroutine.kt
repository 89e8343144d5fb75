/*
 * Downloads a file's bytes and reports progress and a LoadingState through the given state flows.
 * On success it writes the bytes to storage. In every outcome it removes the entry under key from
 * DownloadManager.downloads.
 */
package app.download

import app.storage.FileManager
import com.draranor.editor.data.enums.LoadingState
import java.nio.channels.UnresolvedAddressException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun downloadFileCoroutine(
    downloadState: MutableStateFlow<LoadingState>,
    url: String,
    progressState: MutableStateFlow<Float>,
    folderUrl: String,
    filePath: String,
    key: String
) {
    // Mutable holder that lets the exception callback raise a flag for the null-result branch to
    // read.
    val isFileAddressFailure = Ref.BooleanRef()
    try {
        downloadState.value = LoadingState.loading
        
        val bytes = DownloadManager.downloadClient.downloadBytes(
            url = url,
            onDownloadException = {
                if (it is UnresolvedAddressException) {
                    isFileAddressFailure.element = true
                }
            },
            onDownloadProgress = {
                progressState.value = it.toFloat()
            }
        )
        
        if (bytes != null) {
            progressState.value = 100f
            FileManager.writeBytesToFile(folderUrl, filePath, bytes)
            downloadState.value = LoadingState.success
        } else {
            progressState.value = 0f
            // A null result caused by UnresolvedAddressException maps to unknown; any other null
            // result maps to failed.
            downloadState.value = if (isFileAddressFailure.element) LoadingState.unknown else LoadingState.failed
        }
        
        DownloadManager.downloads.remove(key)
        
    } catch (e: Exception) {
        // Exceptions from the download or the file write end in failed and still remove the map
        // entry.
        downloadState.value = LoadingState.failed
        DownloadManager.downloads.remove(key)
    }
}
