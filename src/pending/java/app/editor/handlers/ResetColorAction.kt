/*
 * Runs one of three actions chosen by caseIndex. Case 0 resets the panel's text color: it sets the
 * selection to None, sets the color to MediaUtils.primaryStyle, resets the solid stops and sets an
 * empty gradient, then calls the change callback. Case 1 picks one of three wrappers by SDK level
 * (35 and up, 30 to 34, or older) around the window and calls e(false). Any other index invokes
 * owner as a function.
 */
package app.editor.handlers

import N1.e1_2
import N1.m1_2
import N1.n1_2

import android.app.Activity
import android.os.Build

import app.editor.model.GradientModel
import app.storage.MediaUtils
import com.draranor.editor.data.enums.ColorSelectionType

  class ResetColorAction(private val owner: Any, private val caseIndex: Int) : Function0<Unit> {
  override fun invoke() {
    when (caseIndex) {
        0 -> {
            val owner = owner as TextContainerPanel2
            owner.textContainerUtils.stateHolder.value.textColorUIModel.colorSelection.value = ColorSelectionType.None
            owner.textContainerUtils.setFeatureColor(MediaUtils.primaryStyle)
            owner.textContainerUtils.resetSolidStops()
            owner.textContainerUtils.setFeatureGradient(GradientModel())
            owner.onChangedCallback()
        }
        1 -> {
            val owner = owner as Activity
            val window = owner.window
            val decorView = window.decorView
            val j = N1.J_2(decorView)
            val n2 = Build.VERSION.SDK_INT
            (if (n2 >= 35) n1_2(window, j) else if (n2 >= 30) m1_2(window, j) else  e1_2(window, j)).e(false)
        }
        else -> (owner as () -> Unit).invoke()
    }
}
}
