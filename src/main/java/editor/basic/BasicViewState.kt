/*
 * Holds the panel's selected feature, tab list, slider limits and the three process models, plus
 * values read from those models once when the state is built.
 */
package editor.basic

import app.timeline.process.DragProcessModel
import app.timeline.process.RotateProcessModel
import app.timeline.process.ScaleProcessModel
import com.draranor.editor.ui.views.screens.editor.edit.basic.BasicFeature
import app.editor.viewmodel.EditorController
import app.state.StateUtils
import app.AppSettings
import kotlin.Pair

class BasicViewState(
    val editorListener: EditorController,
    val sliderConfig: DragProcessModel,
    val scaleConfig: ScaleProcessModel,
    val opacityConfig: RotateProcessModel
) {
    /**
     * Starts on Postion, so the position tab and panel show first.
     */
    val featureFlow = StateUtils.createState(BasicFeature.Postion)
    val items = ArrayList<BasicItem>().apply {
        add(BasicItem(AppSettings.languageStrings.positionL, BasicFeature.Postion))
        add(BasicItem(AppSettings.languageStrings.scaleL, BasicFeature.Scale))
        add(BasicItem(AppSettings.languageStrings.rotate, BasicFeature.Rotation))
    }
    /**
     * BasicView passes bottomLimit and midLimit to the position and scale sliders and 0 with
     * topLimit to the rotation slider.
     */
    val topLimit = 1001
    val bottomLimit = -999
    val midLimit = 1000

    val sliderBounds = Pair(sliderConfig.frameCoordinateX, sliderConfig.frameCoordinateY)
    val initialScale = scaleConfig.scale
    val initialRotation = opacityConfig.rotate
}
