/*
 * Updates pager flags from screen model events. Reset clears hasPrevious, Back moves the shared
 * page counter down one and sets hasNext, and every other event is ignored.
 */
package app.ui.master

import androidx.compose.runtime.MutableState
import app.screen.ScreenModel
import kotlin.jvm.internal.Ref

class PagerEventHandler(
    private val pageCounter: Ref.IntRef,
    private val hasPrevious: MutableState<Boolean>,
    private val hasNext: MutableState<Boolean>
) : (ScreenModel.Event) -> Unit {
    override fun invoke(event: ScreenModel.Event) {
        when (event) {
            is ScreenModel.Event.Reset -> {
                hasPrevious.value = false
            }

            is ScreenModel.Event.Back -> {
                // The guard keeps the counter at zero or above. A Back on page 0 changes nothing,
                // including hasNext.
                if (pageCounter.element > 0) {
                    pageCounter.element--
                    hasNext.value = true
                }
            }

            else -> {}
        }
    }
}
