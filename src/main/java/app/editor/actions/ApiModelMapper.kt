/*
 * Converts stroke and shadow API payloads into the editor's BorderModel and ShadowModel. Each
 * function creates a fresh model and, inside apply, picks one color source from colorType, then
 * copies the geometry and blending fields across unchanged. A colorType that no branch covers
 * leaves every color field at the model's default, while the other fields are still copied.
 */
package app.editor.actions

import com.draranor.editor.data.enums.BlendModes
import app.factories.ShadowAPIModel
import app.factories.StrokeApiModel
import app.factories.GradientRef
import app.editor.text.BorderModel
import app.editor.text.ShadowModel
import app.editor.model.ColorModel
import app.editor.model.GradientModel

object ApiModelMapper {
    /**
     * colorType 0 needs a non-empty colors list, because only colors[0] is read; type 2 needs no
     * colors at all and takes its texture from rawImageUrl under folderPath.
     */
    fun toLayerModel(
        apiModel: StrokeApiModel,
        folderPath: String
    ): BorderModel {
        return BorderModel().apply {
            if(apiModel.colorType == 0) {
                color = ColorModel(
                    apiModel.colors[0],
                )
            } else if(apiModel.colorType == 1) {
                val stringToColor = apiModel.colors.map {
                    ColorModel(it).colorCode
                }.toCollection(ArrayList())
                gradientColor = GradientModel(
                    angle = apiModel.angle,
                    colors = stringToColor
                )
            } else if(apiModel.colorType == 2) {
                texture = GradientRef(
                    fileName = apiModel.rawImageUrl,
                    folderPath = folderPath,
                    id = 8
                )
            } else if(apiModel.colorType == 3) {
                var stringToColor = emptyList<ColorModel>()
                // Each morph color is paired with the opacity at the same index, so morphOpacities
                // must be at least as long as morphColors; the opacity is scaled by 255/100, so
                // 100 becomes 255 and 0 stays 0.
                apiModel.morphColors.forEachIndexed { index, color ->
                    val opacity = apiModel.morphOpacities[index] * 255 / 100
                    stringToColor = stringToColor + ColorModel(index + 140, opacity, color)
                }
                cycleColor = stringToColor
            }
            width = apiModel.thickness
            blendMode = BlendModes.fromValue(apiModel.blendMode)
            alpha = apiModel.opacity
            radius = apiModel.radius
            offsetX = apiModel.offsetX
            offsetY = apiModel.offsetY
            horizontalScale = apiModel.horizontalScale
            verticalScale = apiModel.verticalScale
        }
    }

    /**
     * Handles only colorType 0 and 1, and the API's x and y become offsetX and offsetY.
     */
    fun toGroupLayerModel(
        apiModel: ShadowAPIModel,
        folderPath: String
    ): ShadowModel {
        return ShadowModel().apply {
            if(apiModel.colorType == 0) {
                color = ColorModel(
                    apiModel.colors[0],
                )
            } else if(apiModel.colorType == 1) {
                val stringToColor = apiModel.colors.map {
                    ColorModel(it).colorCode
                }.toCollection(ArrayList())
                gradientColor = GradientModel(
                    angle = apiModel.angle,
                    colors = stringToColor
                )
            }
            horizontalScale = apiModel.horizontalScale
            blendMode = BlendModes.fromValue(apiModel.blendMode)
            offsetX = apiModel.x
            offsetY = apiModel.y
            radius = apiModel.radius
            opacity = apiModel.opacity
            verticalScale = apiModel.verticalScale
        }
    }
}
