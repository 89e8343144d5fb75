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
import app.state.MutableFeatureState
import app.timeline.TimelineItem
import app.editor.model.FileConfigModel
import app.editor.viewmodel.EditorStateHolder
import app.events.SelectedFileConfigEvents
import app.events.TimelineEvents
import app.feature.FeatureType
import app.progress.ProgressState
import app.ui.theme.EditorTheme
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
    selectedFileConfig: MutableFeatureState,
    onDismissView: () -> Unit
) {
    val timelineView = EditorComponents()
    val playbackState = EditorStateHolder()
    val selectionState = ComponentFactory2()
    val editorViewModel = EditOptionsViewModel(
        videoListProvider = getVideoList,
        audioListProvider = getAudioList,
        editorController = listener,
        selectedFileState = selectedFileConfig,
        onDismissView = onDismissView
    )
    /**
     * SupervisorJob keeps one failed subscription from cancelling the others. Main.immediate runs
     * a launch at once when already on the main thread.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    @Composable
    fun renderTopBar() {
        timelineView.ActionButton(
            editorState = selectionState.featureFor(FeatureType.FILE_EDITING),
            onExport = { editorViewModel.updateSelectedFile() }
        )
    }

    @Composable
    fun renderEditor() {
        val isReversing by editorViewModel.showReversingDialog.collectAsState()
        Column(modifier = Modifier.fillMaxWidth()) {
            timelineView.TimelineHeader()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(EditorTheme.colors.toolbarBackground, RectangleShape)
                    .padding(horizontal = EditorTheme.scaledDp(8f)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                renderTopBar()
                renderTrackList()
            }
        }
        // Subscriptions live as long as the editor is composed.
        renderEffects()
        timelineView.DoneButton(onClick = { editorViewModel.applyChanges() })
        // collectAsState recomposes when showReversingDialog changes, so the dialog shows only
        // while that flag is true.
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
        timelineView.FeatureList(
            items = ArrayList(editorViewModel.featureItems),
            allowTrim = false,
            onDelete = { index -> listener.setTimeline(index) }
        )
    }

    @Composable
    fun renderBottomBar() {
        playbackState.Container(0) {
            renderEditor()
        }
    }

    /**
     * Collects the timeline events while this view is composed and cancels the jobs on dispose.
     */
    @Composable
    fun renderEffects() {
        // The Unit key starts the subscriptions once each time this enters composition. They are
        // not restarted on recomposition, and onDispose cancels all five jobs.
        DisposableEffect(Unit) {
            val jobs = listOf(
                coroutineScope.launch {
                    TimelineEvents.subscribeItemModifiedNotification {
                        // Drops a notification that arrives after the job was cancelled, so a
                        // disposed view never updates the view model.
                        currentCoroutineContext().ensureActive()
                        editorViewModel.updateSelectedFile()
                        listener.refreshUi()
                    }
                },
                coroutineScope.launch {
                    TimelineEvents.subscribeCursorMoved {
                        editorViewModel.updateSelectedFile()
                    }
                },
                coroutineScope.launch {
                    TimelineEvents.subscribeCursorFingerUp {
                        editorViewModel.updateSelectedFile()
                        // The sequence ends with playback paused at the start, and only then
                        // refreshes the UI.
                        listener.play()
                        listener.pause()
                        listener.seekToStart()
                        listener.refreshUi()
                    }
                },
                coroutineScope.launch {
                    TimelineEvents.subscribeInvalidateUndoRedo {
                        currentCoroutineContext().ensureActive()
                        // The view model's videoList is set to the same list passed to
                        // launchListLoad, so both refer to the current list after undo or redo.
                        val videoList = getVideoList()
                        editorViewModel.videoList = videoList
                        editorViewModel.launchListLoad(videoList)
                    }
                },
                coroutineScope.launch {
                    SelectedFileConfigEvents.subscribeSelectedFileConfigUpdatedNotifier {
                        currentCoroutineContext().ensureActive()
                        editorViewModel.refreshButtons()
                    }
                }
            )
            onDispose {
                jobs.forEach { it.cancel() }
            }
        }
    }

    @Composable
    fun renderReversingSwitch(title: String, progress: ProgressState, onCancel: () -> Unit) {
        // Back press and outside taps are ignored, so only onCancel or the flag turning false
        // closes the dialog.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            timelineView.ProgressContent(title, progress, onCancel)
        }
    }
}
