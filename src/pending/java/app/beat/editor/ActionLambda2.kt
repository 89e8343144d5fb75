/*
 * Implements one no-argument function object whose id picks one of four click actions, each
 * casting context to the view that id belongs to; ids 0, 1 and 2 are matched exactly and any other
 * id runs the volume action. Every branch returns Unit.
 */
package app.beat.editor

import app.AppSettings
import app.device.AnalyticsLogger
import app.animation.VolumeControlPanel
import app.editor.background.BackgroundView
import app.storage.MediaUtils
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import editor.ExportMetaDataSettingsView

// Click actions of several views, selected by id.
class ActionLambda2(val context: Any, val id: Int) : () -> Any? {
  override fun invoke(): Any? {
    when (id) {
      0 -> {
        (context as SpeedFeaturePanel).state.speedSetting.selectFeature(EditorFeatureViewType.INTERMEDIATE_SPEED)
        return Unit
      }
      // Turns on stripping of metadata in the export settings view.
      1 -> {
        (context as ExportMetaDataSettingsView).exportSettings.stripMetaData.value = true
        return Unit
      }
      2 -> {
        // Resets the editor to the default mode before opening the list of all features.
        val master = (context as BackgroundView).viewModel.master
        master.setEditorMode(AppSettings.defaultEditorMode)
        master.openFeature(EditorFeatureViewType.ALL)
        return Unit
      }
      else -> {
        // Logs a volume impression, then switches the controller into intermediate editing with
        // the default media config and a visible feature view.
        val panel = context as VolumeControlPanel
        val featureName = FeaturesFieldValuesFB.FEATURE_VOLUME
        AnalyticsLogger.logEvent(FirebaseEvents.FEATURE_USAGE_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title, featureName.featureTitle, true)
        val listener = panel.listener
        listener.prepareFeatureEdit()
        listener.setMediaConfig(MediaUtils.defaultConfig)
        listener.openFeature(EditorFeatureViewType.INTERMEDIATE_EDIT)
        listener.setFeatureViewVisible(true)
        listener.setEditing(true)
        return Unit
      }
    }
  }
}
