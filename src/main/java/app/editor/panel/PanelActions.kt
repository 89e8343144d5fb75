/*
 * Sends a tool-menu button press to the editor controller. The class is itself a no-argument
 * function, so an instance can be passed wherever a click callback is expected. When invoked, it
 * compares the button's name with four tool entries. It then opens another feature view, or logs
 * an analytics impression, changes the clip and calls prepareExport.
 */
package app.editor.panel

import app.common.Component
import app.device.AnalyticsLogger
import app.editor.toolmenu.ToolMenuItems
import app.editor.viewmodel.EditorController
import app.model.ButtonItem
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents

class PanelActions(val component: Component, val model: ButtonItem) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException if the component's eventSource is not an
        // EditorController.
        val controller = component.eventSource as EditorController
        // Names are checked in order and the first match wins. A name that matches none of the
        // four tools does nothing.
        if (model.name == ToolMenuItems.backTool().name) {
            controller.openFeature(EditorFeatureViewType.INTERMEDIATE_EDIT)
        } else if (model.name == ToolMenuItems.tertiaryTool().name) {
            // rotate button handler
            AnalyticsLogger.logEvent(
                FirebaseEvents.FEATURE_USAGE_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                FeaturesFieldValuesFB.FEATURE_ROTATE.featureTitle,
                true
            )
            controller.setClipRotation(90f, true)
            controller.prepareExport()
        } else if (model.name == ToolMenuItems.configuredTool().name) {
            // flip button handler
            AnalyticsLogger.logEvent(
                FirebaseEvents.FEATURE_USAGE_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                FeaturesFieldValuesFB.FEATURE_FLIP.featureTitle,
                true
            )
            controller.release()
            // Called after each clip change, in both this branch and the rotate branch.
            controller.prepareExport()
        } else if (model.name == ToolMenuItems.secondaryTool().name) {
            controller.openFeature(EditorFeatureViewType.CROP)
        }
    }
}
