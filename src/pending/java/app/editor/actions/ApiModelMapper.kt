package app.editor.actions

import com.draranor.editor.data.enums.BlendModes
import app.factories.ShadowAPIModel
import app.factories.StrokeApiModel
import app.factories.StyleTextModel
import app.editor.text.BorderModel
import app.editor.text.ShadowModel
import app.editor.model.ColorModel
import app.editor.model.GradientModel

/**
 * Converts API stroke and shadow payloads into editor layer models.
 */
object ApiModelMapper {
    fun toLayerModel(
        apiModel: StrokeApiModel,
        folderPath: String
    ): BorderModel {
        return BorderModel().apply {
            // Single colour reads colors[0], so colors needs at least one entry.
            if(apiModel.colorType == 0) {
                singleColorModel = ColorModel(
                    apiModel.colors[0],
                )
            } else if(apiModel.colorType == 1) {
                // Each colour string is passed through ColorModel to get its colorCode for the
                // gradient.
                val stringToColor = apiModel.colors.map {
                    ColorModel(it).colorCode
                }.toCollection(ArrayList())
                gradientModel = GradientModel(
                    angle = apiModel.angle,
                    colorCode = stringToColor
                )
            } else if(apiModel.colorType == 2) {
                resourceStyleModel = StyleTextModel(
                    rawImageUrl = apiModel.rawImageUrl,
                    baseUrl = folderPath,
                    styleCode = 8
                )
            } else if(apiModel.colorType == 3) {
                // Every morph colour needs a matching entry in morphOpacities at the same index.
                var stringToColor = emptyList<ColorModel>()
                apiModel.morphColors.forEachIndexed { index, color ->
                    val opacity = apiModel.morphOpacities[index] * 255 / 100
                    stringToColor = stringToColor + ColorModel(index + 140, opacity, color)
                }
                morphingColor = stringToColor
            }
            // These fields are copied for every colorType. An unknown colorType leaves all colour
            // fields unset.
            thickness = apiModel.thickness
            blendMode = BlendModes.fromValue(apiModel.blendMode)
            showStroke = apiModel.showStroke
            showOngoingAnimation = apiModel.showOngoingAnimation
            showEntryAnimation = apiModel.showEntryAnimation
            showExitAnimation = apiModel.showExitAnimation
            showBackStroke = apiModel.showBackStroke
            showOriginalFillColor = apiModel.showOriginalFillColor
        }
    }

    fun toGroupLayerModel(
        apiModel: ShadowAPIModel,
        folderPath: String
    ): ShadowModel {
        return ShadowModel().apply {
            // Only types 0 and 1 set a colour here. Other values leave both color and gradient
            // untouched.
            if(apiModel.colorType == 0) {
                color = ColorModel(
                    apiModel.colors[0],
                )
            } else if(apiModel.colorType == 1) {
                val stringToColor = apiModel.colors.map {
                    ColorModel(it).colorCode
                }.toCollection(ArrayList())
                gradient = GradientModel(
                    angle = apiModel.angle,
                    colorCode = stringToColor
                )
            }
            thickness = apiModel.thickness
            blendMode = BlendModes.fromValue(apiModel.blendMode)
            x = apiModel.x
            y = apiModel.y
            radius = apiModel.radius
            opacity = apiModel.opacity
            showShadow = apiModel.showShadow
        }
    }
}
