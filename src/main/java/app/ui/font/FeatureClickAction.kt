package app.ui.font

import android.widget.Toast
import app.device.AnalyticsLogger
import app.editor.text.FontModel
import app.editor.toolmenu.ToolMenuItems
import viewmodel.EditorViewModel
import app.AppSettings
import app.model.ButtonItem
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents

// kind 0: a font item was clicked; otherwise an editor tool was clicked.
class FeatureClickAction(
    private val kind: Int,
    private val target: Any,
    private val receiver: Any,
) : () -> Unit {
    /**
     * kind decides how target and receiver are cast, and a mismatched pair throws
     * ClassCastException.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val item = target as FontModel
                val panel = receiver as FontPickerPanel
                // A download starts only at progress 0 or 1, so clicks during a download are
                // ignored. When it finishes, the font is applied.
                if (item.progress.value == 0f || item.progress.value == 1f) {
                    panel.fontViewModel.selectFont(item) { panel.textContainerUtils.applyFontModel(item); panel.onChangedCallback() }
                }
            }
            else -> {
                val tool = target as ButtonItem
                val viewModel = receiver as EditorViewModel
                val name = tool.name
                // Tools are matched by display name and the first matching branch wins.
                when {
                    // The impression is logged before control passes to openNoiseReducerApp.
                    name == ToolMenuItems.photoEffects().name -> {
                        AnalyticsLogger.logEvent(
                            event = FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            state = FirebaseCustomDefinition.IMPRESSION.title,
                            log = EditorFeatureViewType.ENHANCE_VOICE.logKey.featureTitle, isEdit = false
                        )
                        EditorViewModel.openNoiseReducerApp(viewModel.editorInterface.getContext())
                    }
                    name == ToolMenuItems.captions().name -> {
                        AnalyticsLogger.logEvent(
                            event = FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            state = FirebaseCustomDefinition.IMPRESSION.title,
                            log = EditorFeatureViewType.CAPTIONS.logKey.featureTitle, isEdit = false
                        )
                        // Captions, overlay and effects only log an impression and show a
                        // placeholder toast.
                        Toast.makeText(
                            viewModel.editorInterface.getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    name == ToolMenuItems.overlayTool().name -> {
                        AnalyticsLogger.logEvent(
                            event = FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            state = FirebaseCustomDefinition.IMPRESSION.title,
                            log = EditorFeatureViewType.OVERLAY.logKey.featureTitle, isEdit = false
                        )
                        Toast.makeText(
                            viewModel.editorInterface.getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    name == ToolMenuItems.effectsPanel().name -> {
                        AnalyticsLogger.logEvent(
                            event = FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            state = FirebaseCustomDefinition.IMPRESSION.title,
                            log = EditorFeatureViewType.INTERMEDIATE_EFFECTS.logKey.featureTitle, isEdit = false
                        )
                        Toast.makeText(
                            viewModel.editorInterface.getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> viewModel.openFeature(
                        when {
                            // edit is compared against the current language strings, unlike
                            // the other names. An unmatched name opens ALL.
                            name == AppSettings.languageStrings.edit -> EditorFeatureViewType.INTERMEDIATE_EDIT
                            name == ToolMenuItems.addAudio().name -> EditorFeatureViewType.AUDIO
                            name == ToolMenuItems.textTool().name -> EditorFeatureViewType.TEXT
                            name == ToolMenuItems.lockedTool().name -> EditorFeatureViewType.RATIO
                            name == ToolMenuItems.addFilter().name -> EditorFeatureViewType.FILTER
                            name == ToolMenuItems.curveItem.name -> EditorFeatureViewType.ADJUST
                            name == ToolMenuItems.addSticker().name -> EditorFeatureViewType.STICKER
                            name == ToolMenuItems.removeBgItem.name -> EditorFeatureViewType.INTERMEDIATE_BACKGROUND
                            name == ToolMenuItems.overlayTool().name -> EditorFeatureViewType.INTERMEDIATE_OVERLAY
                            name == ToolMenuItems.effectsPanel().name -> EditorFeatureViewType.INTERMEDIATE_EFFECTS
                            else -> EditorFeatureViewType.ALL
                        }
                    )
                }
            }
        }
    }
}
