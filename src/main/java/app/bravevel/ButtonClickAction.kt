/*
 * Carries out one tool-menu click for AudioViewModel, matching the button to ToolMenuItems by its
 * name string. Editing buttons pause playback first. View buttons only switch featureViewType,
 * while delete, duplicate and split change audioItems, select a track, then call notifyListener
 * and reloadEditor. Text-to-audio only logs an impression and shows a toast.
 */
package app.bravevel

import android.widget.Toast
import app.AppSettings
import app.device.AnalyticsLogger
import app.editor.timeline.resolveOverlaps
import app.editor.toolmenu.ToolMenuItems
import app.model.ButtonItem
import app.timeline.TimelineItem
import adjustment.AudioFileDraftModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import java.util.UUID

class ButtonClickAction(val viewModel: AudioViewModel,val buttonItem: ButtonItem):()->Unit {
	override fun invoke() {

		val listener = viewModel.listener
		// Buttons in this list pause playback before their branch runs.
		val pauseItems = listOf(
			ToolMenuItems.addSound().name,
			ToolMenuItems.lookupTool().name,
			ToolMenuItems.extractTool().name,
			ToolMenuItems.deleteTool().name,
			ToolMenuItems.duplicateTool().name,
			ToolMenuItems.splitAudio().name
		)
		if (pauseItems.contains(buttonItem.name)) {
			listener.pause()
		}
		when (buttonItem.name) {
			ToolMenuItems.backTool().name -> viewModel.onDismiss()

			ToolMenuItems.addSound().name -> viewModel.featureViewType.value =
				EditorFeatureViewType.AUDIO_SOUND

			ToolMenuItems.addAudio().name -> viewModel.featureViewType.value =
				EditorFeatureViewType.AUDIO

			ToolMenuItems.extractTool().name -> viewModel.featureViewType.value =
				EditorFeatureViewType.AUDIO_EXTRACT

			ToolMenuItems.audioVolume().name -> viewModel.featureViewType.value =
				EditorFeatureViewType.AUDIO_VOLUME

			ToolMenuItems.recordAudioItem.name -> viewModel.featureViewType.value =
				EditorFeatureViewType.AUDIO_RECORD

			ToolMenuItems.deleteTool().name -> {
				// Removes every track whose label equals the selection's, then clears the
				// selection to the empty state.
				viewModel.audioItems.removeAll { it.getLabel2() == (viewModel.selectedItem.value as TimelineItem).getLabel2() }
				viewModel.setSelectedItem(AppSettings.emptyState)
				viewModel.notifyListener()
				viewModel.reloadEditor()
			}

			ToolMenuItems.duplicateTool().name ->
				viewModel.audioItems.find { item ->
					item.getLabel2() == (viewModel.selectedItem.value as TimelineItem).getLabel2()
				}!!.let {
					val newDraft = it.copy()
					// The copy gets a fresh uuid before it is placed and appended.
					newDraft.uuid = UUID.randomUUID().toString()
					resolveOverlaps(newDraft, viewModel.audioItems)
					viewModel.audioItems.add(newDraft)
					viewModel.setSelectedItem(viewModel.audioItems.last())
					viewModel.notifyListener()
					viewModel.reloadEditor()
				}

			ToolMenuItems.splitAudio().name -> {
				viewModel.updateCurrentTime()
				viewModel.findSelectedEntry().let { draft ->
					viewModel.currentTime.let { time ->
						if (time > draft.startTime && time < draft.endTime) {
							val newDraft = AudioFileDraftModel(
								fileModel = draft.fileModel,
								startTime = time + 1L,
								endTime = draft.endTime,
								uuid = UUID.randomUUID().toString(),
								seekTime = draft.seekTime + (time + 1L - draft.startTime),
								volume = draft.volume,
								rowIndex = draft.rowIndex,
								data = draft.data
							)
							viewModel.audioItems.add(newDraft)
							// The original track now ends at the cut, 3000 in the example.
							draft.endTime = viewModel.currentTime
							viewModel.setSelectedItem(viewModel.audioItems.last())
							viewModel.notifyListener()
							viewModel.reloadEditor()
						}
					}
				}
			}

			else -> if (buttonItem.name == ToolMenuItems.textToAudio().name) {
				AnalyticsLogger.logEvent2(
					FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
					FirebaseCustomDefinition.IMPRESSION.title,
					FeaturesFieldValuesFB.FEATURE_TEXT_TO_AUDIO.featureTitle,
					false
				)
				Toast.makeText(
					listener.getProjectInfo().getContext(),
					"Coming Soon...",
					Toast.LENGTH_SHORT
				).show()
			}
		}
	}
	}
