/*
 * Holds one text overlay placed on an editor timeline. It keeps a file path, a text styling model,
 * transform values (size, offset, rotation, scale, flip) wrapped in StateHolder, and its timing
 * and row placement. The TimelineItem and OverlayItem accessors read and write these fields
 * directly. copy() rebuilds the transform holders from their current values. overlaps() walks from
 * timing and transform down through text, label, border, shadow and offset-path styling, and
 * returns false at the first mismatch.
 */
package adjustment

import app.editor.model.ColorModel
import app.timeline.process.ScopeModel
import app.serialization.BooleanSerializer as BooleanStateSerializer
import app.serialization.FloatSerializer as FloatStateSerializer
import app.serialization.PairSerializer as IntPairStateSerializer
import app.state.StateHolder
import app.state.StateUtils
import app.editor.text.BorderModel
import app.editor.text.LabelUIModel
import app.editor.text.OffsetPathModel
import app.editor.text.ShadowModel
import app.editor.text.TextColorModel
import app.editor.text.TextUIModel
import app.timeline.OverlayItem
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.OverlayType
import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.Serializable

@Serializable
data class TextDraftModel(
  var fileURL: String = "",
    var textUIModel: TextUIModel = TextUIModel(),
  override var type: OverlayType = OverlayType.TEXT,
  @Serializable(with = IntPairStateSerializer::class)
  override var size: StateHolder<Pair<Int, Int>> = StateUtils.createState(Pair(1,1)),
  @Serializable(with = IntPairStateSerializer::class)
  override var offset: StateHolder<Pair<Int, Int>> = StateUtils.createState(Pair(0, 0)),
  @Serializable(with = FloatStateSerializer::class)
  override var rotation: StateHolder<Float> = StateUtils.createState(0f),
                     @Serializable(with = FloatStateSerializer::class)
                     override var scale: StateHolder<Float> = StateUtils.createState(1f),
                     @Serializable(with = BooleanStateSerializer::class)
                     var isFlipped: StateHolder<Boolean> = StateUtils.createState(false),
                     override var uuid: String = "-1",
  override var featureTimelineType: FeatureTimelineType = FeatureTimelineType.Text,
  override var startTime: Long = 0,
  override var endTime: Long = 0,
  override var rowIndex: Int = 0,
  override var data: String = "",
  override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE)
) :TimelineItem(), OverlayItem {

  override val label: String get() {
    return this.uuid
  }

    override fun getName() = this.data

  fun getDuration(): Long {
      return startTime
    }

    override fun getTrackIndex(): Int {
      return rowIndex
    }

    override fun getStyle(): ScopeModel {
      return scopeModel
    }

    fun setDuration(duration: Long) {
      startTime = duration
    }

    override fun setTrackIndex(index: Int) {
      rowIndex = index
    }

    override fun setName(name: String) {
      uuid = name
    }

    override fun setStyle(style: ScopeModel) {
      scopeModel = style
    }

    /**
     * Sets the start time and end time of the [TimelineItem].
     */
    override fun setRange(start: Long, end: Long, calculateDuration: Boolean) {
      // There is no ordering check, so a start later than end is stored exactly as given.
      startTime = start
      endTime = end
    }

    override val minScale: StateHolder<Float> get() {
    return this.scale
  }

  override val maxScale: StateHolder<Float> get() {
    return this.rotation
  }

  /**
   * Returns a deep copy with new state holders and copied text and scope models.
   */
  override fun copy(): TextDraftModel {

    // This calls the generated data-class copy with named arguments. Arguments left out (uuid,
    // featureTimelineType, startTime, endTime, rowIndex, data) default to this instance's values,
    // so the result keeps the same uuid, timing and row.
    return copy(
      fileURL = this.fileURL,
      textUIModel = this.textUIModel.copy(),
      type = this.type,
      size = StateUtils.createState(size.value),
        offset = StateUtils.createState(offset.value),
        rotation = StateUtils.createState(rotation.value),
        scale = StateUtils.createState(scale.value),
      isFlipped = StateUtils.createState(isFlipped.value),
      scopeModel = scopeModel.copy()
    )
  }

  /**
   * Returns true when [other] has the same timing, transform and text style as this item.
   */
  override fun overlaps(other: TimelineItem): Boolean {
    // featureTimelineType only acts as a gate here. It is not compared again, and a mismatch falls
    // through to the final return false.
    if (featureTimelineType == other.featureTimelineType) {
      val item = other as TextDraftModel
      // The identity and transform checks come first. uuid is included, so two otherwise identical
      // items with different uuids never match. fileURL, type, data and scopeModel are never
      // compared.
      if (startTime == item.startTime && rowIndex == item.rowIndex && endTime == item.endTime && uuid == item.uuid && size.value == item.size.value && scale.value == item.scale.value && offset.value == item.offset.value && rotation.value == item.rotation.value && isFlipped.value == item.isFlipped.value) {
        val uiModel: TextUIModel = textUIModel
        val other2: TextUIModel = item.textUIModel
        // The font is matched on its API model and isSaved flag, and colors only by id.
        if (uiModel.text.value == other2.text.value && uiModel.textFontSize.value == other2.textFontSize.value && uiModel.textFontModel.value.fontModel == other2.textFontModel.value.fontModel && (uiModel.textFontModel.value.isSaved.value == other2.textFontModel.value.isSaved.value) && uiModel.textColorUIModel.color.value.id == other2.textColorUIModel.color.value.id) {
          // Gradients are compared only by how many colors they hold. For example, [red, blue] and
          // [green, yellow] both have size 2 and pass. The textColorModels sizes are checked here
          // so that the loop at 141 can index other2's list by position without going out of
          // range.
          if (uiModel.textColorUIModel.gradientColor.value.colors.size == other2.textColorUIModel.gradientColor.value.colors.size && uiModel.textColorUIModel.alpha.value == other2.textColorUIModel.alpha.value && uiModel.textColorModels.size == other2.textColorModels.size) {
            // The label background color is matched by id alone, like the text color above.
            val textColorUIModel = uiModel.labelUIModel.color.value.id == other2.labelUIModel.color.value.id
            if (textColorUIModel) {
              val x1 = uiModel.labelUIModel.gradientColor.value.colors.size == other2.labelUIModel.gradientColor.value.colors.size
              val labelUIModel: LabelUIModel = uiModel.labelUIModel
              // Label size, corner radius, opacity and texture id are compared here. The label
              // border and the main border style are also checked, and the label border's check is
              // delegated to isSameStyle.
              if (x1 && labelUIModel.opacity.value == other2.labelUIModel.opacity.value && labelUIModel.cornerRadius.value == other2.labelUIModel.cornerRadius.value && labelUIModel.width.value == other2.labelUIModel.width.value && labelUIModel.height.value == other2.labelUIModel.height.value && labelUIModel.texture.id == other2.labelUIModel.texture.id && uiModel.labelBorderModel.isSameStyle(other2.labelBorderModel) && uiModel.borderUIModel.borderColorSelectionType.value == other2.borderUIModel.borderColorSelectionType.value && uiModel.borderUIModel.color.value.id == other2.borderUIModel.color.value.id && uiModel.borderUIModel.alpha.value == other2.borderUIModel.alpha.value) {
                if (uiModel.borderUIModel.gradientColor.value.colors.size == other2.borderUIModel.gradientColor.value.colors.size) {
                  // The sizes of borderModels, shadows, offsetPathList and labelShadowList are all
                  // compared before any loop runs. Each loop below can therefore read other2's
                  // list at the same index safely.
                  if (uiModel.borderUIModel.width.value == other2.borderUIModel.width.value && uiModel.borderModels.size == other2.borderModels.size && uiModel.textAdjustmentModel.isBold.value == other2.textAdjustmentModel.isBold.value && uiModel.textAdjustmentModel.isBoldEnabled.value == other2.textAdjustmentModel.isBoldEnabled.value && uiModel.textAdjustmentModel.isUnderline.value == other2.textAdjustmentModel.isUnderline.value && uiModel.textAdjustmentModel.isItalic.value == other2.textAdjustmentModel.isItalic.value && uiModel.textAdjustmentModel.isUnderlineEnabled.value == other2.textAdjustmentModel.isUnderlineEnabled.value && uiModel.textAdjustmentModel.isItalicEnabled.value == other2.textAdjustmentModel.isItalicEnabled.value && uiModel.textAdjustmentModel.textAlignment.value == other2.textAdjustmentModel.textAlignment.value && uiModel.textAdjustmentModel.textWithCase.value == other2.textAdjustmentModel.textWithCase.value && uiModel.textAdjustmentModel.curve.value == other2.textAdjustmentModel.curve.value && uiModel.textAdjustmentModel.characterSpacer.value == other2.textAdjustmentModel.characterSpacer.value && uiModel.textAdjustmentModel.lineSpacer.value == other2.textAdjustmentModel.lineSpacer.value && uiModel.shadowUIModel.shadowColor.value.id == other2.shadowUIModel.shadowColor.value.id && uiModel.shadowUIModel.gradientColor.value.colors.size == other2.shadowUIModel.gradientColor.value.colors.size && uiModel.shadowUIModel.shadowAlpha.value == other2.shadowUIModel.shadowAlpha.value && uiModel.shadowUIModel.shadowRadius.value == other2.shadowUIModel.shadowRadius.value && uiModel.shadowUIModel.shadowOffsetX.value == other2.shadowUIModel.shadowOffsetX.value && uiModel.shadowUIModel.shadowOffsetY.value == other2.shadowUIModel.shadowOffsetY.value && uiModel.styleTextID == other2.styleTextID && uiModel.shadows.size == other2.shadows.size && uiModel.offsetPathList.size == other2.offsetPathList.size && uiModel.labelShadowList.size == other2.labelShadowList.size) {
                    // Borders are compared pairwise in order. The same two borders stored in
                    // swapped order make this method return false.
                    for ((intValue, obj3) in uiModel.borderModels.withIndex()) {
                      var other3: BorderModel = obj3
                      if (!other3.isSameStyle(other2.borderModels[intValue])) {
                        return false
                      }
                    }
                    // Each text color layer is folded into one flag, and the method returns false
                    // as soon as a layer differs. For example, with three layers where only layer
                    // 1 has alpha 0.5 against 0.8, layer 0 passes, layer 1 sets areEqual to false,
                    // and the method returns before layer 2 is read.
                    for ((intValue4, obj) in uiModel.textColorModels.withIndex()) {
                      var other4: TextColorModel = obj
                      var other5: TextColorModel = other2.textColorModels[intValue4]
                      val colorModel: ColorModel = other4.color
                      val id = colorModel.id
                      val colorModel2: ColorModel = other5.color
                      var areEqual: Boolean = id == colorModel2.id
                      // cycleColor is matched by list length only, not by content.
                      areEqual = areEqual && other4.cycleColor.size == other5.cycleColor.size
                      // areEqual is already true inside this branch, so assigning the
                      // gradient-size comparison has the same effect as joining it with &&.
                      if (areEqual) {
                        val colors = other4.gradientColor.colors
                        areEqual = colors.size == other5.gradientColor.colors.size
                      }
                      // Texture, alpha, radius, offsets, scales and blend mode are then chained
                      // in. Once any one of them fails, the flag stays false.
                      val id4 = other4.texture.id
                      val id2 = other5.texture.id
                      areEqual = areEqual && id4 == id2
                      val alpha2 = other4.alpha
                      val alpha = other5.alpha
                      areEqual = areEqual && alpha2 == alpha
                      val radius2 = other4.radius
                      val radius = other5.radius
                      areEqual = areEqual && radius2 == radius
                      val offsetX2 = (other4.offsetX)
                      val offsetX = (other5.offsetX)
                      areEqual = areEqual && offsetX2 == offsetX
                      val offsetY2 = (other4.offsetY)
                      val offsetY = (other5.offsetY)
                      areEqual = areEqual && offsetY2 == offsetY
                      val horizontalScale2 = (other4.horizontalScale)
                      val horizontalScale = (other5.horizontalScale)
                      areEqual = areEqual && horizontalScale2 == horizontalScale
                      val verticalScale2 = (other4.verticalScale)
                      val verticalScale = (other5.verticalScale)
                      areEqual = areEqual && verticalScale2 == verticalScale
                      val blendMode2 = other4.blendMode
                      val blendMode = other5.blendMode
                      areEqual = areEqual && blendMode2 == blendMode

                      if (!(areEqual)) {
                        return false
                      }
                    }
                    // Text shadows are matched position by position through
                    // ShadowModel.isSameStyle.
                    for ((intValue2, obj2) in uiModel.shadows.withIndex()) {
                      var other6: ShadowModel = obj2
                      if (!other6.isSameStyle(other2.shadows[intValue2])) {
                        return false
                      }
                    }

                    // Each offset path is reduced to a flag in the same way as the color layers.
                    // Its nested shadow list is then compared element by element.
                    for ((intValue3, obj4) in uiModel.offsetPathList.withIndex()) {
                      var other7: OffsetPathModel = obj4
                      var other8: OffsetPathModel = other2.offsetPathList[intValue3]
                      val intValue5 = other7.width
                      val intValue6 = other8.width
                      var it: Boolean = intValue5 == intValue6
                      val id5 = other7.color.id
                      val id6 = other8.color.id
                      it = it && id5 == id6
                      // Unlike the text, label, border and shadow gradients, which are matched by
                      // color count, this gradient is matched by its id.
                      it = it && other7.gradientColor.id == other8.gradientColor.id
                      val blendMode4 = other7.blendMode
                      val blendMode3 = other8.blendMode
                      it = it && blendMode4 == blendMode3
                      val opacity2 = other7.opacity
                      val opacity3 = other8.opacity
                      it = it && opacity2 == opacity3
                      val offsetX4 = other7.offsetX
                      val offsetX3 = other8.offsetX
                      it = it && offsetX4 == offsetX3
                      val offsetY4 = other7.offsetY
                      val offsetY3 = other8.offsetY
                      it = it && offsetY4 == offsetY3
                      val horizontalScale4 = other7.horizontalScale
                      val horizontalScale3 = other8.horizontalScale
                      it = it && horizontalScale4 == horizontalScale3
                      val verticalScale4 = other7.verticalScale
                      val verticalScale3 = other8.verticalScale
                      it = it && verticalScale4 == verticalScale3
                      val shadows2 = other7.shadows
                      val shadows3 = other8.shadows
                      // The nested shadow counts are checked before the loop at 225, so shadows3
                      // is never indexed past its end.
                      it = it && shadows2.size == shadows3.size

                      // A mismatch in the scalar fields or the shadow count returns false here,
                      // without visiting the nested shadows.
                      if (!(it)) {
                        return false
                      }

                      for ((intValue8, obj6) in shadows2.withIndex()) {
                        var other10: ShadowModel = obj6
                        if (!other10.isSameStyle(shadows3[intValue8])) {
                          return false
                        }
                      }
                    }

                    // Label shadows are the last list compared, again in stored order.
                    for ((intValue7, obj5) in uiModel.labelShadowList.withIndex()) {
                      var other9: ShadowModel = obj5
                      if (!other9.isSameStyle(other2.labelShadowList[intValue7])) {
                        return false
                      }
                    }

                    // true is reached only when every earlier condition passed and every
                    // per-element loop finished without returning.
                    return true
                  }
                }

                // This is reached when the border gradient color counts differ or when the large
                // condition at 134 fails.
                return false
              }
            }

            // This is reached when the label color id or any condition at 132 differs.
            return false
          }

          // This is reached when the text color gradient count, the alpha or the textColorModels
          // size differs.
          return false
        }

        // This is reached when the text content, font size, font model, isSaved flag or text color
        // id differs.
        return false
      }

      // This is reached when timing, row, uuid or any transform value differs.
      return false
    }

      // Items with a different featureTimelineType end here, without any cast or field comparison.
      return false
  }



}
