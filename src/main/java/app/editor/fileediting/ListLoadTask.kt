package app.editor.fileediting

import app.editor.flows.MediaFlows
import app.editor.model.FileConfigModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Body of EditOptionsViewModel.launchListLoad: hands the clip list to the timeline on mediaFlow,
// then cancels the one-shot job it runs in.
class ListLoadTask(
    private val list: ArrayList<FileConfigModel>,
    private val job: Job
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            MediaFlows.mediaFlow.emit(list)
        } finally {
            job.cancel()
        }
    }
}
