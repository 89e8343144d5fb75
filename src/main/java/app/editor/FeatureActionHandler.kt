/*
 * Runs the action for one editor tool-menu button, picked by comparing its name with ToolMenuItems
 * names and the literal "Auto Captions"; the first match wins and an unknown name does nothing.
 * Text and sticker buttons set up an item or switch the view type. Delete, duplicate, split and
 * the configured tool edit overlayItems around the selected item and end with notifyItemsUpdated,
 * then applyChanges. The rest log an impression and show a "Coming Soon..." toast.
 */
package app.editor

import android.widget.Toast
import app.AppSettings
import app.device.AnalyticsLogger
import app.editor.toolmenu.ToolMenuItems
import app.model.ButtonItem
import app.timeline.OverlayItem
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import java.util.UUID

/**
 * Being a () -> Unit, an instance can serve directly as a button's click callback.
 */
class FeatureActionHandler(
    private val action: ButtonItem,
    private val editorState: TextStickerIntermediateViewModel
) : () -> Unit {
    override fun invoke() {
        val listener = editorState.listener
        // Variant and add text both open the TEXT view and differ only in the replaceExisting flag
        // given to prepareItem.
        if (action.name == ToolMenuItems.variantTool().name) {
            editorState.prepareItem(replaceExisting = true)
            editorState.setViewType(EditorFeatureViewType.TEXT)
        } else if (action.name == app.editor.toolmenu.ToolMenuItems.addText().name) {
            editorState.prepareItem(replaceExisting = false)
            editorState.setViewType(EditorFeatureViewType.TEXT)
        } else if (action.name == ToolMenuItems.addSticker().name) {
            editorState.setViewType(EditorFeatureViewType.STICKER)
        } else if (action.name == ToolMenuItems.deleteTool().name) {
            // Removal runs before selectItem clears the selection because the matcher reads
            // selectedItemId on each test; if the selection were cleared first, it would compare
            // against AppSettings.emptyState.
            editorState.overlayItems.removeAll(SelectedItemIdMatcher(editorState))
            editorState.selectItem(AppSettings.emptyState)
            editorState.notifyItemsUpdated()
            editorState.applyChanges()
        } else if (action.name == ToolMenuItems.duplicateTool().name) {
            // Only the first item whose getLabel2 matches is copied.
            val selected =
                editorState.overlayItems.firstOrNull { it.getLabel2() == editorState.selectedItemId }
            // With no selected item nothing is copied, but the update and apply below still run.
            if (selected != null) {
                val dup = selected.copy()
                dup.setName(UUID.randomUUID().toString())
                // The casts throw unless the copy is an OverlayItem whose offset holds a Pair of
                // Numbers; toInt drops any fraction.
                val offset = (dup as OverlayItem).offset
                // Shift the copy by a random amount of up to 50 on each axis
                val adjusted = Pair(
                    (
                        ((offset.value as Pair<*, *>).first as Number).toInt() - 50..
                            ((offset.value as Pair<*, *>).first as Number).toInt()
                        ).random(),
                    (
                        ((offset.value as Pair<*, *>).second as Number).toInt() - 50..
                            ((offset.value as Pair<*, *>).second as Number).toInt()
                        ).random()
                )
                // Each coordinate is drawn from value minus 50 up to value, so an offset of (200,
                // 120) lands with x in 150..200 and y in 70..120.
                offset.setValue(adjusted)
                editorState.addItem(dup)
                editorState.selectItem(editorState.overlayItems.last())
            }
            editorState.notifyItemsUpdated()
            editorState.applyChanges()
        } else if (action.name == ToolMenuItems.splitAudio().name) {
            // timeProvider is invoked at press time, so the split point is the current playback
            // position.
            val currentTime = editorState.timeProvider.invoke().currentPlayingTime
            val selected =
                editorState.overlayItems.firstOrNull { it.getLabel2() == editorState.selectedItemId }
            // Split the selected item at the current time into two copies
            if (selected != null && selected.startTime < currentTime && selected.endTime > currentTime) {
                // For an item spanning 1000..5000 split at 2500, the first copy keeps 1000..2500
                // and the second 2501..5000; a time equal to either bound fails the strict check.
                val first = selected.copy()
                first.setName(UUID.randomUUID().toString())
                first.endTime = currentTime
                val second = selected.copy()
                second.setName(UUID.randomUUID().toString())
                second.startTime = currentTime + 1
                // As in delete, the original is removed while selectedItemId still names it, and
                // the selection is cleared before both halves are added.
                editorState.overlayItems.removeAll(SelectedItemIdMatcher(editorState))
                editorState.selectItem(AppSettings.emptyState)
                editorState.addItem(first)
                editorState.addItem(second)
            }
            editorState.notifyItemsUpdated()
            editorState.applyChanges()
        } else if (action.name == ToolMenuItems.configuredTool().name) {
            editorState.toggleSelectedVisibility()
            editorState.notifyItemsUpdated()
            editorState.applyChanges()
        } else if (action.name == "Auto Captions") {
            val ft = FeaturesFieldValuesFB.FEATURE_AUTO_CAPTIONS
            // Every placeholder branch logs FEATURE_VIEW_OPEN_EVENT with IMPRESSION, its feature
            // title and false, then shows the same toast.
            AnalyticsLogger.logEvent2(
                FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                ft.featureTitle,
                false
            )
            // Duration 0 is Toast.LENGTH_SHORT; the context comes from the listener's project
            // info.
            Toast.makeText(
                listener.getProjectInfo().getContext(),
                "Coming Soon...",
                0
            ).show()
        } else if (action.name == ToolMenuItems.textToSpeech().name) {
            val ft = FeaturesFieldValuesFB.FEATURE_TEXT_TO_SPEECH
            AnalyticsLogger.logEvent2(
                FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                ft.featureTitle,
                false
            )
            Toast.makeText(
                listener.getProjectInfo().getContext(),
                "Coming Soon...",
                0
            ).show()
        } else if (action.name == ToolMenuItems.textToAudio().name) {
            val ft = FeaturesFieldValuesFB.FEATURE_TEXT_TO_AUDIO
            AnalyticsLogger.logEvent2(
                FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                ft.featureTitle,
                false
            )
            Toast.makeText(
                listener.getProjectInfo().getContext(),
                "Coming Soon...",
                0
            ).show()
        } else if (action.name == ToolMenuItems.animationTool().name) {
            val ft = FeaturesFieldValuesFB.FEATURE_TEXT_ANIMATIONS
            AnalyticsLogger.logEvent2(
                FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                ft.featureTitle,
                false
            )
            Toast.makeText(
                listener.getProjectInfo().getContext(),
                "Coming Soon...",
                0
            ).show()
        } else if (action.name == ToolMenuItems.effectsTool().name) {
            val ft = FeaturesFieldValuesFB.FEATURE_TEXT_EFFECTS
            AnalyticsLogger.logEvent2(
                FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                ft.featureTitle,
                false
            )
            Toast.makeText(
                listener.getProjectInfo().getContext(),
                "Coming Soon...",
                0
            ).show()
        }
    }
}
