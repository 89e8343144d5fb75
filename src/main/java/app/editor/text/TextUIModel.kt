/*
 * Holds the editable state of one text element in the editor: its text, font size and font, style
 * adjustments, fill colors, borders, shadows, offset outlines, background label and linked style
 * text. Observable values sit in StateHolder wrappers made by StateUtils.createState, and the
 * serializer classes named in the annotations turn them into saved form. The copy method builds a
 * duplicate whose holders and lists are new, so edits made through the copy's holders or to its
 * lists do not reach the original.
 */
package app.editor.text

import app.factories.StyleTextModel
import app.serialization.FloatSerializer as FloatStateSerializer
import app.serialization.SpecSerializer as FontModelStateSerializer
import app.serialization.StringSerializer as StringStateSerializer
import app.serialization.DocumentSerializer as StyleTextModelStateSerializer
import app.state.StateHolder
import app.state.StateUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The model is saved under the fixed SerialName, so renaming the class or package does not change
 * the saved form. The defaults give an empty text at size 24f, one default entry each in
 * textColorModels, borderModels, shadows and labelShadowList, an empty offsetPathList, and
 * styleTextID -1. In copy, each offset path gets a copied color, but its gradientColor, texture,
 * cycleColor and shadowList are the same objects as the original's. A change to those objects
 * through either model is seen by both.
 */
@Serializable
@SerialName("com.draranor.editor.data.models.text.TextUIModel")
data class TextUIModel(
    @Serializable(with = StringStateSerializer::class)
    var text: StateHolder<String> = StateUtils.createState(""),
    @Serializable(with = FloatStateSerializer::class)
    var textFontSize: StateHolder<Float> = StateUtils.createState(24f),
    @Serializable(with = FontModelStateSerializer::class)
    var textFontModel: StateHolder<FontModel> = StateUtils.createState(FontModel()),
    var textAdjustmentModel: TextAdjustmentModel = TextAdjustmentModel(),
    var textColorModels: ArrayList<TextColorModel> = arrayListOf(TextColorModel()),
    var textColorUIModel: TextColorUIModel = TextColorUIModel(),
    var borderUIModel: BorderUIModel = BorderUIModel(),
    var borderModels: ArrayList<BorderModel> = arrayListOf(BorderModel()),
    var shadowUIModel: ShadowUIModel = ShadowUIModel(),
    var shadows: ArrayList<ShadowModel> = arrayListOf(ShadowModel()),
    var offsetPathList: ArrayList<OffsetPathModel> = arrayListOf(),
    var labelUIModel: LabelUIModel = LabelUIModel(),
    var labelBorderModel: BorderModel = BorderModel(),
    var labelShadowList: ArrayList<ShadowModel> = arrayListOf(ShadowModel()),
    var styleTextID: Int = -1,
    @Serializable(with = StyleTextModelStateSerializer::class)
    var styleTextModel: StateHolder<StyleTextModel> = StateUtils.createState(StyleTextModel()),
    var fontModelUpdate: Boolean = true,
) {
    // Deep copy with fresh state holders; textColorUIModel, borderUIModel and styleTextModel are shared.
    fun copy() =
        TextUIModel(
            text = StateUtils.createState(text.value),
            textFontSize = StateUtils.createState(textFontSize.value),
            textFontModel = StateUtils.createState(
                textFontModel.value.copy(
                    fontModel = textFontModel.value.fontModel.copy()
                )
            ),
            textColorModels = ArrayList(textColorModels.map { textColor ->
                TextColorModel(
                    textColorSelectionType = textColor.textColorSelectionType,
                    color = textColor.color.copy(),
                    cycleColor = ArrayList(textColor.cycleColor.map { it.copy() }),
                    gradientColor = textColor.gradientColor.copy(
                        colors = ArrayList(
                            textColor.gradientColor.colors.map { it.toLong() })
                    ),
                    texture = textColor.texture.copy(),
                    alpha = textColor.alpha,
                    radius = textColor.radius,
                    offsetX = textColor.offsetX,
                    offsetY = textColor.offsetY,
                    horizontalScale = textColor.horizontalScale,
                    verticalScale = textColor.verticalScale,
                    blendMode = textColor.blendMode,
                )
            }),
            textColorUIModel = textColorUIModel,
            borderUIModel = borderUIModel,
            borderModels = ArrayList(borderModels.map { border -> border.copy() }),
            textAdjustmentModel = TextAdjustmentModel(
                isBoldEnabledH = StateUtils.createState(textAdjustmentModel.isBoldEnabled.value),
                isBoldH = StateUtils.createState(textAdjustmentModel.isBold.value),
                isItalicEnabledH = StateUtils.createState(textAdjustmentModel.isItalicEnabled.value),
                isItalicH = StateUtils.createState(textAdjustmentModel.isItalic.value),
                isUnderlineEnabledH = StateUtils.createState(textAdjustmentModel.isUnderlineEnabled.value),
                isUnderlineH = StateUtils.createState(textAdjustmentModel.isUnderline.value),
                curveH = StateUtils.createState(textAdjustmentModel.curve.value),
                characterSpacerH = StateUtils.createState(textAdjustmentModel.characterSpacer.value),
                lineSpacerH = StateUtils.createState(textAdjustmentModel.lineSpacer.value),
                textAlignmentH = StateUtils.createState(textAdjustmentModel.textAlignment.value),
                textWithCaseH = StateUtils.createState(textAdjustmentModel.textWithCase.value),
            ),
            shadowUIModel = ShadowUIModel(
                shadowColorSelectionType = StateUtils.createState(shadowUIModel.shadowColorSelectionType.value),
                shadowColor = StateUtils.createState(shadowUIModel.shadowColor.value.copy()),
                shadowGradient = StateUtils.createState(shadowUIModel.shadowGradient.value.copy(
                    colors = shadowUIModel.shadowGradient.value.colors.map { it.toLong() }
                )),
                shadowAlpha = StateUtils.createState(shadowUIModel.shadowAlpha.value),
                shadowRadius = StateUtils.createState(shadowUIModel.shadowRadius.value),
                shadowOffsetX = StateUtils.createState(shadowUIModel.shadowOffsetX.value),
                shadowOffsetY = StateUtils.createState(shadowUIModel.shadowOffsetY.value),
            ),
            shadows = ArrayList(shadows.map { shadow ->
                shadow.copyWith(
                    color = shadow.color.copy(),
                    gradientColor = shadow.gradientColor.copy(
                        colors = ArrayList(
                            shadow.gradientColor.colors.map { it.toLong() }
                        )
                    )
                )
            }),
            offsetPathList = ArrayList(offsetPathList.map { offsetPathModel ->
                OffsetPathModel(
                    width = offsetPathModel.width,
                    color = offsetPathModel.color.copy(),
                    gradientColor = offsetPathModel.gradientColor,
                    texture = offsetPathModel.texture,
                    cycleColor = offsetPathModel.cycleColor,
                    blendMode = offsetPathModel.blendMode,
                    opacity = offsetPathModel.opacity,
                    radius = offsetPathModel.radius,
                    offsetX = offsetPathModel.offsetX,
                    offsetY = offsetPathModel.offsetY,
                    horizontalScale = offsetPathModel.horizontalScale,
                    verticalScale = offsetPathModel.verticalScale,
                    shadowList = offsetPathModel.shadowList,
                )
            }),
            labelUIModel = LabelUIModel(
                labelColorSelectionType = StateUtils.createState(labelUIModel.labelColorSelectionType.value),
                color = StateUtils.createState(labelUIModel.color.value.copy()),
                gradientColor = StateUtils.createState(labelUIModel.gradientColor.value.copy(
                    colors = labelUIModel.gradientColor.value.colors.map { it.toLong() }
                )),
                opacity = StateUtils.createState(labelUIModel.opacity.value),
                cornerRadius = StateUtils.createState(labelUIModel.cornerRadius.value),
                width = StateUtils.createState(labelUIModel.width.value),
                height = StateUtils.createState(labelUIModel.height.value),
                texture = labelUIModel.texture.copy()
            ),
            labelShadowList = ArrayList(labelShadowList.map { shadow ->
                shadow.copyWith(
                    color = shadow.color.copy(),
                    gradientColor = shadow.gradientColor.copy(
                        colors = ArrayList(shadow.gradientColor.colors.map { it.toLong() })
                    )
                )
            }),
            labelBorderModel = labelBorderModel.copy(),
            styleTextID = styleTextID,
            styleTextModel = styleTextModel,
            fontModelUpdate = fontModelUpdate
        )
}
