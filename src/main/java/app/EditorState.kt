/*
 * Holds process-wide mutable editor state in one object: the current draft card, an optional
 * visual profile, the output session config, ad and debug flags, and the selected feature view.
 */
package app

import app.asset.AssetVersionSyncer
import app.editor.model.DraftCardModel
import app.editor.model.OutputFileConfigModel
import app.editor.model.VisualConfigModel
import app.player.jni.PlayerBridge
import com.draranor.editor.data.enums.EditorFeatureViewType

object EditorState {
    var config = DraftCardModel()
    var profile: VisualConfigModel? = null

    val playerControllerJni = PlayerBridge

    val assetVersionSyncer = AssetVersionSyncer()

    var session = OutputFileConfigModel()
    var adsEnabled = false
    var featureViewType = EditorFeatureViewType.ALL

    var debugMode = false
    var batteryOptimizationRequested = false
}
