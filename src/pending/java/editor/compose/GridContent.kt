/*
 * Each call reads the transition list's current value and passes its size, a
 * TransitionIndexLookupTwo and a TransitionListItemContent, both built over that same list, to
 * list.a, so the item count and per-item content agree.
 */
package editor.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class GridContent(
    val owner: ViewState,
    transitionList: MutableState<ArrayList<String>>,
) : Function1<J.J_2, Unit> {
    val transitionList: State<ArrayList<String>> = transitionList

    override fun invoke(list: J.J_2) {
        val transitions = transitionList.value
        val size = transitions.size
        // Display transition items as grid view
        list.a(
            size,
            null,
            TransitionIndexLookupTwo(transitions),
            n0.e_2(-1117249557, true, TransitionListItemContent(transitions, owner))
        )
    }
}
