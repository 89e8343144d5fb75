package app.editor.fileediting

import com.draranor.editor.data.enums.VideoLayerType
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// Body of the edit panel's "replace" tool, run in the panel's view model scope: opens the
// editor's video picker, whose pick takes the selected clip's place.
class OnReplaceVideoClickedContinuation(
    private val viewModel: EditOptionsViewModel,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.listener.setLayerType(VideoLayerType.REPLACE)
    }
}
