/*
 * Draws an editing screen for one selected file and wires it to a view model that holds the file
 * lists, the controller and the selected file config. renderBottomBar delegates to renderEditor,
 * which builds a column with a placeholder and a toolbar row, adds a back button, and shows a
 * progress dialog while the view model's reversing flag is true. renderEditor also calls
 * renderEffects, which collects the shared media and editor flows on a main-thread scope for as
 * long as the editor stays composed. Each emission is forwarded to the view model or the
 * controller.
 */
package app.editor.fileediting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.editor.viewmodel.EditorController
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import androidx.compose.runtime.MutableState
import app.timeline.TimelineItem
import app.editor.model.FileConfigModel
import app.editor.flows.EditorFlags
import app.editor.flows.MediaFlows
import app.editor.toolmenu.ButtonConstants
import kotlinx.coroutines.flow.StateFlow
import app.AppSettings as EditorTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * FileEditingView:
 * Composable view for editing each file item.
 * It contains the feature list and the timeline listener.
 */
class FileEditingView(
    val getVideoList: () -> ArrayList<FileConfigModel>,
    val getAudioList: () -> ArrayList<TimelineItem>,
    val listener: EditorController,
    selectedFileConfig: MutableState<FileConfigModel>,
    onDismissView: () -> Unit
) {
    val timelineView = EditorComponents()
    val selectionState = ComponentFactory2()
    val editorViewModel = EditOptionsViewModel(
        getVideoList = getVideoList,
        getAudioList = getAudioList,
        listener = listener,
        selectedFileConfig = selectedFileConfig,
        onDismissView = onDismissView
    )
    /**
     * Main.immediate runs the collectors on the main thread, and they start without a redispatch
     * when already on it. SupervisorJob keeps one failing collector from cancelling its siblings.
     * onDispose cancels only the launched jobs, so the scope itself can launch again on a later
     * composition.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    @Composable
    fun renderTopBar() {
        timelineView.IconButton(
            selectionState.createLargeIcon(ButtonConstants.LEADING_ICON, true),
            onClick = { editorViewModel.updateSelectedFile() }
        )
    }

    @Composable
    fun renderEditor() {
        // collectAsState recomposes this function whenever showReversingDialog changes, and that
        // is what shows or hides the dialog below.
        val isReversing by editorViewModel.showReversingDialog.collectAsState()
        Column(modifier = Modifier.fillMaxWidth()) {
            timelineView.Placeholder()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(EditorTheme.strings.toolbarBackground, RectangleShape)
                    .padding(horizontal = EditorTheme.scaleDimension(8f)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                renderTopBar()
                renderTrackList()
            }
        }
        // Collectors live as long as renderEditor stays in composition.
        renderEffects()
        timelineView.DismissButton { editorViewModel.onButtonClick(editorViewModel.backButton) }
        if (isReversing) {
            renderReversingSwitch(
                "Reversing",
                editorViewModel.reversingProgress,
                { editorViewModel.cancelReversing() }
            )
        }
    }

    @Composable
    fun renderTrackList() {
        // ArrayList(...) hands FeatureList a copy of buttons taken at this composition.
        timelineView.FeatureList(
            leadingList = ArrayList(editorViewModel.buttons),
            enabled = false,
            onClickFeature = { editorViewModel.onButtonClick(it) }
        )
    }

    @Composable
    fun renderBottomBar() {
        renderEditor()
    }

    /**
     * Collects the timeline events while this view is composed and cancels the jobs on dispose.
     */
    @Composable
    fun renderEffects() {
        // The Unit key launches the five collectors once per entry into composition instead of on
        // every recomposition.
        DisposableEffect(Unit) {
            val jobs = listOf(
                coroutineScope.launch {
                    MediaFlows.trimFlow.collect {
                        // ensureActive throws CancellationException if the job was cancelled, so
                        // an emission that arrives after dispose does no work.
                        currentCoroutineContext().ensureActive()
                        editorViewModel.updateSelectedFile()
                        listener.refreshUi()
                    }
                },
                coroutineScope.launch {
                    MediaFlows.speedFlow.collect {
                        editorViewModel.updateSelectedFile()
                    }
                },
                coroutineScope.launch {
                    MediaFlows.volumeFlow.collect {
                        // Order matters: update the file, then play, pause and seek to 0L, which
                        // leaves playback paused at the start before the UI refresh.
                        editorViewModel.updateSelectedFile()
                        listener.play()
                        listener.pause()
                        listener.seekTo(0L)
                        listener.refreshUi()
                    }
                },
                coroutineScope.launch {
                    MediaFlows.exportFlow.collect {
                        currentCoroutineContext().ensureActive()
                        // The list is re-read on each export emission. The same instance is stored
                        // in the view model and passed to the companion loader.
                        val videoList = getVideoList()
                        editorViewModel.videoList = videoList
                        EditOptionsViewModel.launchListLoad(videoList)
                    }
                },
                coroutineScope.launch {
                    EditorFlags.editorFlow.collect {
                        currentCoroutineContext().ensureActive()
                        editorViewModel.refreshButtons()
                    }
                }
            )
            onDispose {
                // Cancels each job from the list above. Without this, the collectors would keep
                // running on the shared scope after the view leaves composition.
                jobs.forEach { it.cancel() }
            }
        }
    }

    @Composable
    fun renderReversingSwitch(title: String, progress: StateFlow<Int>, onCancel: () -> Unit) {
        // With an empty onDismissRequest and both dismiss flags false, the dialog closes only when
        // isReversing turns false, for example after onCancel. usePlatformDefaultWidth = false
        // lets the content size itself.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            timelineView.ReversingProgress(progress, onCancel)
        }
    }
}
