/*
 * A Compose audio editing panel that swaps its body by the feature type the view model emits: the
 * default editor toolbar, an audio or video picker, sound effects, volume controls or a voice
 * recorder. renderPageContent is the entry point; it draws that body and the timeline's dismiss
 * button inside the bottom bar, then starts the media flow subscriptions. Audio that is picked,
 * recorded or extracted from a video reaches the view model through the inner callback classes.
 * Most of these paths end with the same steps: return to INTERMEDIATE_AUDIO, then add, notify and
 * reload.
 */
package app.bravevel

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.state.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.editor.panel.VolumePanel
import app.editor.toolmenu.ButtonConstants
import app.editor.viewmodel.EditorController
import app.editor.flows.MediaFlows
import app.timeline.TimelineItem
import bottombar.BottomBarView
import app.AppSettings
import app.editor.model.TimeData
import app.editor.timeline.label2
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.storage.MediaUtils
import app.mediapicker.MediaPickerScreenView
import app.mediapicker.model.MediaPickerScreenModel
import app.render.RecordAudioView
import app.melririo.viewmodel.SoundAudioSheetView
import app.device.AnalyticsLogger
import adjustment.DefaultDraft
import file.models.AudioFileModel
import file.models.VideoFileModel
import ui.listener.ViewListener
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.MediaPickerType
import com.draranor.editor.data.enums.EditorViewDialogType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The three function parameters are only forwarded to AudioViewModel, while listener is also kept
 * as a property because the render functions and callbacks call it directly.
 */
class AudioView(
    getTimeData: () -> TimeData,
    getAudioList: () -> ArrayList<TimelineItem>,
    onDismiss: () -> Unit,
    val listener: EditorController,
) {
    val timeline = EditorComponents()
    val waveformState = BottomBarView()
    val toolbarState = ComponentFactory2()
    val viewModel =
        AudioViewModel(
            getTimeData,
            getAudioList,
            onDismiss,
            listener
        )

    /**
     * Runs on every recomposition, so the watermark position is set to the view model's icon sizes
     * each time this branch is drawn; the panel edits whatever entry the view model reports as
     * selected.
     */
    @Composable
    fun renderVolumeControls() {
        listener.setWatermarkPosition(viewModel.iconSizes)
        VolumePanel(
            editorState = viewModel.findSelectedEntry(),
            onTappedDone = {
            },
            onAudioChange = {

            }
        ).drawPanel()
    }

    /**
     * Dismissing from the timeline stops playback before anything else happens.
     */
    @Composable
    fun renderTimeline() {
        timeline.DismissButton {
            listener.setPlaying(false)
        }
    }

    @Composable
    fun renderContent() {
        renderFeature()
        renderTimeline()
    }

    /**
     * Reading the state here makes this recompose whenever featureViewType emits; any value not
     * listed, such as INTERMEDIATE_AUDIO which the callbacks set, falls through to the default
     * editor toolbar.
     */
    @Composable
    fun renderFeature() {
        when (viewModel.featureViewType.collectAsState().value) {
            EditorFeatureViewType.AUDIO -> renderAudioPicker()
            EditorFeatureViewType.AUDIO_SOUND -> renderSoundEffects()
            EditorFeatureViewType.AUDIO_VOLUME -> renderVolumeControls()
            EditorFeatureViewType.AUDIO_EXTRACT -> renderVideoPicker()
            EditorFeatureViewType.AUDIO_RECORD -> renderRecorder()
            else -> renderEditor()
        }
    }

    @Composable
    fun renderEditor() {
        val selectedItem = viewModel.selectedItem.collectAsState()
        Column(modifier = Modifier.fillMaxWidth()) {
            timeline.Placeholder()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppSettings.strings.toolbarBackground)
                    .padding(horizontal = AppSettings.scaleDimension(8f)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(AppSettings.scaleDimension(8f)))
                timeline.IconButton(
                    toolbarState.createLargeIcon(ButtonConstants.DONE, true),
                    onClick = { viewModel.onDismiss() }
                )
                // The third argument is true only when the selected item's label2 differs from the
                // empty state's, so an emptyState selection counts as nothing selected.
                timeline.FeatureList(
                    viewModel.primaryButtons,
                    viewModel.secondaryButtons,
                    selectedItem.value.label2 != AppSettings.emptyState.label2,
                    onClickFeature = {
                        viewModel.onButtonClicked(it)
                    }
                )
            }
        }
    }

    /**
     * renderDialogs sits outside the bottom bar's content, so its flow subscriptions live as long
     * as the page rather than as long as one feature branch.
     */
    @Composable
    fun renderPageContent() {
        waveformState.Render(0) {
            renderContent()
        }
        renderDialogs()
    }

    /**
     * Only the first received item is used, cast to an audio file, and the view model handles it
     * as an AUDIO selection; closing the picker goes back to INTERMEDIATE_AUDIO.
     */
    @Composable
    fun renderAudioPicker() {
        val callback = AudioPickerCallback()

        val model = MediaPickerScreenModel(
            pickerType = MediaPickerType.AUDIO,
            false,
            false,
        )
        MediaPickerScreenView(
            model = model,
            onReceivedData = { items -> callback.onAudioPicked(items.first() as AudioFileModel) },
            onFinish = { },
            onCloseRequest = { viewModel.setFeatureViewType(EditorFeatureViewType.INTERMEDIATE_AUDIO) },
            onGetActivity = { listener.getProjectInfo().getActivity() },
        ).renderScreen()
    }

    /**
     * The chosen video is not added directly; VideoPickerCallback starts extracting its audio, and
     * the result arrives later through ExtractionCallback.
     */
    @Composable
    fun renderVideoPicker() {
        val callback = VideoPickerCallback()

        val model = MediaPickerScreenModel(
            pickerType = MediaPickerType.VIDEO,
            false,
            false,
        )
        MediaPickerScreenView(
            model = model,
            onReceivedData = { items -> callback.onAudioPicked(items.first() as VideoFileModel) },
            onFinish = { },
            onCloseRequest = { viewModel.setFeatureViewType(EditorFeatureViewType.INTERMEDIATE_AUDIO) },
            onGetActivity = { listener.getProjectInfo().getActivity() },
        ).renderScreen()
    }

    @Composable
    fun renderRecorder() {

        // This runs in an effect, so it logs once each time the recorder enters the composition.
        LaunchedEffect(Unit) {
            AnalyticsLogger.logEvent(
                FirebaseEvents.FEATURE_USAGE_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                FeaturesFieldValuesFB.FEATURE_AUDIO_RECORD.featureTitle,
                true
            )
        }

        // This is applied on every recomposition while the recorder is shown, and the
        // DisposableEffect below resets it to sizeFactors only when the recorder leaves.
        val range = MediaUtils.alternateFactors
        listener.setWatermarkPosition(range)
        listener.setEnabled(true)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(186f))
        ) {
            // Restore the default range once the recorder leaves the composition
            DisposableEffect(Unit) {
                onDispose {
                    listener.setWatermarkPosition(MediaUtils.sizeFactors)
                }
            }
            // Recorder buttons map to RecordingCallback: done adds the clip, delete and voice-over
            // start resume playback, and pause stops it.
            val callback = RecordingCallback()
            RecordAudioView(
                listener = listener,
                onClickedDone = { audio ->
                    callback.onDone(audio)
                },
                onClickedDelete = {
                    callback.onCancel()
                },
                updateVoiceOver = {
                    callback.onStart()
                },
                onClickedPause = {
                    callback.onPause()
                }
            ).loadView()
        }
    }


    @Composable
    fun renderSoundEffects() {
        // remember keeps one sheet instance across recompositions, so its launch effect is set up
        // on the same object each time; a chosen sound is handled as AUDIO_SOUND.
        remember {
            SoundAudioSheetView(
                listener,
                { viewModel.handleAudioSelected(it, EditorFeatureViewType.AUDIO_SOUND) },
                { viewModel.setFeatureViewType(EditorFeatureViewType.INTERMEDIATE_AUDIO) }
            )
        }.setupLaunchEffect()

    }

    @Composable
    fun renderDialogs() {
        // A new scope is built on each recomposition, but the effect keyed on Unit launches the
        // collectors only once, and each job is cancelled on dispose.
        val scope = CoroutineScope(Dispatchers.Main)

        // Timeline event subscriptions live while this is composed and are cancelled on dispose
        DisposableEffect(Unit) {
            val jobs = listOf(
                scope.launch {
                    MediaFlows.layerFlow.collectLatest {
                        currentCoroutineContext().ensureActive()
                        // A layer change on the timeline becomes the current selection.
                        viewModel.setSelectedItem(it)
                    }
                },
                scope.launch {
                    // After a trim both the listener and the editor are refreshed, while speed
                    // changes only notify and volume changes only reload.
                    MediaFlows.trimFlow.collectLatest {
                        currentCoroutineContext().ensureActive()
                        viewModel.notifyListener()
                        viewModel.reloadEditor()
                    }
                },
                scope.launch {
                    MediaFlows.speedFlow.collectLatest {
                        viewModel.notifyListener()
                    }
                },
                scope.launch {
                    MediaFlows.volumeFlow.collectLatest {
                        viewModel.reloadEditor()
                    }
                },
                // Undo/Redo
                scope.launch {
                    MediaFlows.exportFlow.collectLatest { _ ->
                        currentCoroutineContext().ensureActive()
                        // The list is reread from the source and the current selection is matched
                        // by label2. For example, if an undo removes the clip whose label2 was
                        // selected, no item matches and the selection falls back to emptyState.
                        val items = viewModel.getAudioList()
                        val item = items.firstOrNull {
                            it.label2 == viewModel.selectedItem.value.label2
                        }
                        // The local list is replaced and published before the selection, so the
                        // selection is sent only after the list it refers to.
                        viewModel.audioItems = items
                        AudioViewModel.publishLatestList(items)
                        if (item == null) {
                            val defaults = AppSettings.emptyState
                            viewModel.setSelectedItem(defaults)
                            AudioViewModel.publishSelectedItem(defaults.label2)
                        } else {
                            viewModel.setSelectedItem(item)
                            AudioViewModel.publishSelectedItem(item.label2)
                        }
                    }
                },
            )
            onDispose {
                jobs.forEach { it.cancel() }
            }
        }
    }

    /**
     * Gets progress events for one video-to-audio extraction: start shows the progress dialog,
     * onSearch swaps it for the failure dialog, cancel hides it, and onClear adds the extracted
     * file to the editor.
     */
    private inner class ExtractionCallback(
        private val video: VideoFileModel,
        private val outputPath: String,
        private val title: String,
    ) : ViewListener {

        override fun onStart() {
            listener.toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, true)
        }

        override fun onSearch() {
            listener.toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, false)
            listener.toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_FAILED, true)
        }

        override fun onCancel() {
            listener.toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, false)
        }

        override fun onClear() {
            // The new audio model reuses the video's uuid, file size and duration, but takes the
            // extraction output path, a file URI built from it, and the given title.
            val uri = Uri.fromFile(File(outputPath)).toString()
            val audio = AudioFileModel(
                video.uuid,
                title,
                video.fileSize,
                outputPath,
                uri,
                video.metaData.duration
            )
            // Same order as RecordingCallback.onDone: leave the extraction screen, add the file,
            // notify the listener, then reload the editor so it shows the new item.
            viewModel.setFeatureViewType(EditorFeatureViewType.INTERMEDIATE_AUDIO)
            viewModel.addAudioFile(audio)
            viewModel.notifyListener()
            viewModel.reloadEditor()
        }

        override fun onProgress(progress: Float) {
        }

    }

    private inner class AudioPickerCallback {
        fun onAudioPicked(item: AudioFileModel) {
            viewModel.handleAudioSelected(item, EditorFeatureViewType.AUDIO)
        }
    }

    private inner class VideoPickerCallback {
        fun onAudioPicked(item: VideoFileModel) {
            // The view model picks the output path and name, then builds the extraction listener
            // from them through this factory.
            viewModel.convertAudioOnStorage(
                model = item,
                createListener = { path, name ->
                    ExtractionCallback(item, path, name)
                }
            )
        }
    }

    /**
     * Both delete and voice-over start resume playback; only pause stops it.
     */
    private inner class RecordingCallback {
        fun onDone(audio: AudioFileModel) {
            viewModel.setFeatureViewType(EditorFeatureViewType.INTERMEDIATE_AUDIO)
            viewModel.addAudioFile(audio)
            viewModel.notifyListener()
            viewModel.reloadEditor()
        }

        fun onCancel() {
            listener.setPlaying(true)
        }

        fun onStart() {
            listener.setPlaying(true)
        }

        fun onPause() {
            listener.setPlaying(false)
        }
    }
}
