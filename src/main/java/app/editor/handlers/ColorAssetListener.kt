/*
 * Turns a chosen color asset into text-color state. With caseIndex 0, it switches the panel to a
 * solid asset color, resets the solid stops and clears the gradient, then notifies the panel. Any
 * other index just runs owner as a function.
 */
package app.editor.handlers

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import com.draranor.editor.data.enums.ColorSelectionType

  class ColorAssetListener(private val owner: Any, private val caseIndex: Int) : Function1<Any?, Any> {
  override fun invoke(p0: Any?): Any = when (caseIndex) {
    0 -> { val owner = owner as TextContainerPanel2; val p0 = p0 as ColorModel; owner.textContainerUtils.stateHolder.value.textColorUIModel.textColorSelectionType.value = ColorSelectionType.ColorAsset
owner.textContainerUtils.setFeatureColor(p0)
owner.textContainerUtils.resetSolidStops()
owner.textContainerUtils.setFeatureGradient(GradientModel())
owner.onChangedCallback() }
    else -> { val owner = owner as Function0<Unit>; owner.invoke() }
  }
}
