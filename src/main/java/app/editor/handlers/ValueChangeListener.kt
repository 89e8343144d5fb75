/*
 * Applies a slider Float to the text-color alpha only when a selection type other than None is
 * set, but calls onChangedCallback either way.
 */
package app.editor.handlers

import com.draranor.editor.data.enums.ColorSelectionType

  class ValueChangeListener(private val owner: TextContainerPanel2) : Function1<Any?, Any> {
  override fun invoke(p0: Any?): Any { val p0 = p0 as Float
owner.textContainerUtils.stateHolder.value.textColorUIModel.run { if (textColorSelectionType.value != ColorSelectionType.None) alpha.value = p0 }
owner.onChangedCallback()
return Unit }
}
