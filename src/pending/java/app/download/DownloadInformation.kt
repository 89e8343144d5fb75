package app.download

import com.draranor.editor.data.enums.LoadingState
import ke.C0_2
import ne.T_2

/**
 * Entry kept in DownloadManager.downloads for one download.
 */
data class DownloadInformation(
    val url: String,
    val folderURL: String,
    val filePath: String,
    val progressState: T_2<Float>,
    val downloadState: T_2<LoadingState>,
    val job: C0_2
)
