/*
 * Holds one download's source, destination, observable progress and state, and the Job running it.
 */
package app.download

import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

data class DownloadInformation(
    val url: String,
    val folderURL: String,
    val filePath: String,
    val progressState: MutableStateFlow<Float>,
    val downloadState: MutableStateFlow<LoadingState>,
    val job: Job
)
