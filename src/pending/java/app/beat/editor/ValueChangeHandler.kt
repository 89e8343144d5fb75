/*
 * Applies a value from one of four owners, chosen by kind: kind 0 takes a Float speed ratio, kind
 * 1 takes a menu type and reports a false result, kind 2 applies a blur choice to the background
 * process and then suspends the view, and every other kind records a state read under a lock. Each
 * branch casts the value to the type its kind expects, so a value of the wrong type throws
 * ClassCastException.
 */
package app.beat.editor

import app.editor.background.BackgroundView
import app.background.BlurModel
import com.draranor.editor.data.enums.MenuType
import app.editor.viewmodel.EditorDialogView
import app.storage.MediaUtils

// Shared value callback; [kind] selects which owner [target] is and how the value is applied.
class ValueChangeHandler(
    val target: Any,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val owner = target as PitchPanel
                run {
                    // The preview duration is the media duration divided by this ratio. For
                    // example, a duration of 10000 at ratio 2.0 becomes 5000 before it is
                    // formatted.
                    val ui = p1 as Float
                    with(owner.state) {
                        // 1) Update the slider position
                        ratio = ui

                        // 2) Calculate and update the preview text
                        valueText.value = MediaUtils.formatDuration(
                            (listener.currentMedia().duration() / ui).toLong()
                        )

                        listener.selectElement(processModel.value)
                    }
                }
            }
            1 -> {
                val owner = target as EditorDialogView
                run {
                    p1 as MenuType

                    owner.listState.resultCallback.onResult(false)
                }
            }
            2 -> {
                val owner = target as BackgroundView
                run {
                    val selected = p1 as BlurModel
                    with (owner.viewModel) {
                        findBackgroundProcess()
                        currentProcess.blur = selected
                    }
                    owner.onSuspend()
                }
            }
            else -> {
                // Records the read of a state object for the scope currently being observed.
                val observer = target as p0.u_2
                synchronized(observer.g) {
                    val map = observer.i!!
                    val scope = map.b!!
                    val token = map.d
                    var reads = map.c
                    // The reads holder is created and registered only on first use, so later calls
                    // under the same lock reuse it.
                    if (reads == null) {
                        reads = v.A_2<Any>(null)
                        map.c = reads
                        map.f.m(scope, reads)
                    }
                    map.c(p1, token, scope, reads)
                }
            }
        }
    }
}
