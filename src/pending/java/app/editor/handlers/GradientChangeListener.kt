/*
 * With caseIndex 0, it handles a gradient pick: it marks colorSelection as ColorAsset, replaces
 * the solid color with a fresh ColorModel, resets the solid stops and applies the picked gradient
 * before notifying. Other indices write "type" and "value" entries into the argument and then copy
 * a field from the owner into it.
 */
package app.editor.handlers

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import Ce.V0_2
import com.draranor.editor.data.enums.ColorSelectionType

  class GradientChangeListener(private val owner: Any, private val caseIndex: Int) : Function1<Any?, Any> {
  override fun invoke(p0: Any?): Any = when (caseIndex) {
    0 -> { val owner = owner as TextContainerPanel2; val p0 = p0 as GradientModel; owner.textContainerUtils.stateHolder.value.textColorUIModel.colorSelection.value = ColorSelectionType.ColorAsset
owner.textContainerUtils.setFeatureColor(ColorModel())
owner.textContainerUtils.resetSolidStops()
owner.textContainerUtils.setFeatureGradient(p0)
owner.onChangedCallback() }
    else -> { val owner = owner as ye.d_2<*>; val p0 = p0 as Ae.a_2; Ae.a_2.a(p0, "type", V0_2.b)
Ae.a_2.a(p0, "value", Ae.l_2.d("kotlinx.serialization.Polymorphic<" + owner.a.j() + ">", Ae.m_2.a_2.a, arrayOf<Ae.f_2>()))
p0.b = owner.b
Unit }
  }
}
