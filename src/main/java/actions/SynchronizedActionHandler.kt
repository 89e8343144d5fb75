package actions

import adjustment.EffectDraftModel
import app.editor.toolmenu.ToolMenuItems
import app.effects.IntermediateEffectsViewModel
import app.model.ButtonItem
import com.draranor.editor.data.enums.EditorFeatureViewType
import java.util.UUID

/**
 * A tool button press that its panel runs under the click guard. Kind 4 is the effects panel (the
 * only kind the program creates): an effects button opens its picker (replace opens the video
 * effects picker on the selected effect), and duplicate and delete act on the selected effect.
 */
class SynchronizedActionHandler(
    private val kind: Int,
    private val item: ButtonItem,
    private val owner: Any,
) : () -> Unit {
    override fun invoke() {
        val viewModel = owner as IntermediateEffectsViewModel
        val selected = viewModel.timelineEffects.firstOrNull { it.uuid == viewModel.selectedEffectUuid }
        when (item) {
            ToolMenuItems.videoEffects(), ToolMenuItems.replaceVisual() ->
                viewModel.setFeatureViewType(EditorFeatureViewType.VIDEO_EFFECTS)
            ToolMenuItems.bodyEffects() -> viewModel.setFeatureViewType(EditorFeatureViewType.BODY_EFFECTS)
            ToolMenuItems.photoEffects() -> viewModel.setFeatureViewType(EditorFeatureViewType.PHOTO_EFFECTS)
            ToolMenuItems.duplicateTool() -> if (selected is EffectDraftModel) {
                viewModel.addEffectToTimeline(selected.copyWith(uuid = UUID.randomUUID().toString()))
                viewModel.listener.setAudioTracks(viewModel.timelineEffects)
                viewModel.refreshSelectedEffect()
            }
            ToolMenuItems.deleteTool() -> if (selected != null) {
                viewModel.timelineEffects.remove(selected)
                viewModel.listener.setAudioTracks(viewModel.timelineEffects)
                viewModel.refreshSelectedEffect()
            }
        }
    }
}
