/*
 * Holds the audio panel's state: the working list of tracks, the selected track and which sub-view
 * is shown. Tracks are loaded from getAudioList at construction and changed by addAudioFile,
 * ButtonClickAction and the handlers. After a change, the list goes to the EditorController
 * through addLayers and to MediaFlows through the companion publishers. Most edits follow one
 * order: read the playing time, change audioItems, select a track, then call notifyListener and
 * reloadEditor.
 */
package app.bravevel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import app.AppSettings
import app.editor.model.TimeData
import app.editor.toolmenu.ToolMenuItems
import app.editor.viewmodel.EditorController
import app.model.ButtonItem
import app.firebase.FirebaseService
import app.firebase.RemoteConfigService
import app.state.StateUtils
import app.storage.MediaUtils
import app.storage.ScreenUtils
import app.storage.SyncState
import app.device.AnalyticsLogger
import app.editor.timeline.resolveOverlaps
import app.timeline.TimelineItem
import adjustment.AudioFileDraftModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import file.models.AudioFileModel
import file.models.VideoFileModel
import app.storage.FileManager
import ui.listener.ViewListener
import java.util.UUID
import app.editor.flows.MediaFlows
import app.storage.ClearFlagTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AudioViewModel(
	val getTimeData: () -> TimeData,
	val getAudioList: () -> ArrayList<TimelineItem>,
	val onDismiss: () -> Unit,
	val listener: EditorController
) :
	ViewModel() {

	/**
	 * Playing position cached by updateCurrentTime; adding and splitting read it, so refresh it
	 * before either.
	 */
	var currentTime: Long = 0L

	/**
	 * Starts at AppSettings.emptyState rather than null; the casts of its value elsewhere rely on
	 * it holding a TimelineItem.
	 */
	val selectedItem =
		StateUtils.createState<TimelineItem>(AppSettings.emptyState)

	val featureViewType =
		StateUtils.createState(EditorFeatureViewType.INTERMEDIATE_AUDIO)

	/**
	 * Two icon sizes, 30% and 50% of screen width, fixed at construction; a 1080-wide screen gives
	 * 324f and 540f.
	 */
	val iconSizes = Pair(
		first = ScreenUtils.screenSize.width * 0.3f,
		second = ScreenUtils.screenSize.width * 0.5f
	)

	var audioItems = arrayListOf<TimelineItem>()

	val primaryButtons = ArrayList<ButtonItem>().apply {
		add(ToolMenuItems.addSound())
		add(ToolMenuItems.addAudio())
		add(ToolMenuItems.extractTool())
		add(ToolMenuItems.recordAudioItem)
		// Text-to-audio is listed only when the remote config enables it; the casts throw if the
		// services are of other types.
		if (((AnalyticsLogger.firebaseService as FirebaseService).remoteConfig as RemoteConfigService).config.isTextToAudioEnabled) {
			add(ToolMenuItems.textToAudio())
		}
	}

	val secondaryButtons = arrayListOf<ButtonItem>().apply {
		add(ToolMenuItems.audioVolume())
		add(ToolMenuItems.deleteTool())
		add(ToolMenuItems.duplicateTool())
		add(ToolMenuItems.splitAudio())
	}

	init {
		audioItems = getAudioList.invoke()
		publishLatestList(audioItems)
	}


	companion object {
		@JvmStatic
		fun publishLatestList(list: ArrayList<TimelineItem>) {
			// Each call makes a one-shot scope on the main dispatcher; cancelling its job in
			// finally ends the scope once the emit returns or fails.
			val job = Job()
			CoroutineScope(Dispatchers.Main + job).launch {
				try {
					MediaFlows.emitStickers(list)
				} finally {
					job.cancel()
				}
			}
		}

		@JvmStatic
		fun publishSelectedItem(id: String) {
			val job = Job()
			CoroutineScope(Dispatchers.Main + job).launch {
				try {
					MediaFlows.emitPath(id)
				} finally {
					job.cancel()
				}
			}
		}
	}

	/**
	 * Matches on getLabel2 against the selection; with no match a fresh empty draft is returned,
	 * and a match that is not an AudioFileDraftModel makes the cast throw.
	 */
	fun findSelectedEntry(): AudioFileDraftModel = (audioItems.find { item ->
		item.getLabel2() ==
				(selectedItem.value as TimelineItem).getLabel2()
	}
		?: AudioFileDraftModel()) as AudioFileDraftModel

	fun addAudioFile(audioFileModel: AudioFileModel) {
		val startTime = currentTime
		// A track fills its duration from the cached time: at 2000 with duration 3000 it spans
		// 2000 to 5000.
		val endTime = startTime + audioFileModel.duration
		val item = AudioFileDraftModel(
			fileModel = audioFileModel,
			volume = 100,
			startTime = startTime,
			endTime = endTime,
			data = audioFileModel.title!!,
			uuid = UUID.randomUUID().toString()
		)
		// Runs before the add, so the new item is not yet in audioItems when it is placed.
		resolveOverlaps(item, audioItems)
		audioItems.add(item)
	}

	/**
	 * A file picked in the panel becomes a track at the playing time and is selected; the track
	 * list then goes to the project.
	 */
	fun handleAudioSelected(audioFileModel: AudioFileModel, featureViewType: EditorFeatureViewType) {
		// Must come first, because addAudioFile starts the track at currentTime.
		updateCurrentTime()
		addAudioFile(audioFileModel)
		setSelectedItem(audioItems.last())
		notifyListener()
		reloadEditor()
	}

	/**
	 * The audio of a picked video is written to InternalAudioDirectory/<uri without '/' and ':'>.mp3
	 * by the host's file event; the listener made for that path and name hears how it went.
	 */
	fun convertAudioOnStorage(model: VideoFileModel, createListener: (String, String) -> ViewListener) {
		val folder = FileManager.getOrCreateFolder("InternalAudioDirectory/")
		val fileUri = model.fileUri!!
		val fileName = fileUri.filter { it != '/' && it != ':' } + ".mp3"
		val outputPath = FileManager.joinPath(folder, fileName)
		val inputPath = FileManager.getVideoPath(listener.getProjectInfo().getContext(), fileUri)
		listener.showMessageDialog(inputPath, outputPath, createListener(outputPath, fileName))
	}

	fun onButtonClicked(buttonItem: ButtonItem) {

		val action = ButtonClickAction(this, buttonItem)
		// Ignores the click while another one is still being handled.
		synchronized(SyncState.lock) {
			if (SyncState.busy) {
				return
			}
			SyncState.busy = true
		}
		action.invoke()

		// A ClearFlagTask is posted to the main looper 250 ms after the action; while busy stays
		// true, clicks return early.
		Handler(Looper.getMainLooper()).postDelayed(ClearFlagTask(), 250L)
	}

	fun notifyListener() {
		listener.addLayers(audioItems)
	}

	/**
	 * Publishes the list and the selected label, so selectedItem must hold a TimelineItem; it also
	 * resets the sub-view to INTERMEDIATE_AUDIO.
	 */
	fun reloadEditor()  {
		listener.prepareExport()
		listener.setWatermarkPosition(MediaUtils.sizeFactors)
		publishLatestList(audioItems)
		publishSelectedItem((selectedItem.value as TimelineItem).getLabel2())
		notifyListener()
		setFeatureViewType(EditorFeatureViewType.INTERMEDIATE_AUDIO)
		updateInputEnabled()
	}

	fun setSelectedItem(item: TimelineItem) {
		this.selectedItem.value = item
		setFeatureViewType(EditorFeatureViewType.INTERMEDIATE_AUDIO)
	}

	fun setFeatureViewType(featureViewType: EditorFeatureViewType) {
		this.featureViewType.value = featureViewType
	}

	fun updateCurrentTime() {
		currentTime = getTimeData().currentPlayingTime
	}

	fun updateInputEnabled() {
		// Hides the listener's view only while the sub-view's enum name equals the volume tool's
		// name; any other view shows it.
		if ((featureViewType.value as EditorFeatureViewType).name == ToolMenuItems.audioVolume().name) {
			listener.setVisible(false)
		} else {
			listener.setVisible(true)
		}
	}
}
