/*
 * A single function object that does one of two jobs, chosen by the mode its constructor sets. In
 * mode 0 it is a tap handler that writes the tap's clamped x into the value state and sets the
 * dragging flag. In mode 1 it fills a LazyListScope with one entry per element of the list held in
 * valueState. The fields are stored with loose types so that both modes can share them, and invoke
 * casts them back according to the mode.
 */
package app.ui.master

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import editor.compose.TransitionIndexLookup
import editor.compose.TransitionItemContent
import editor.compose.TransitionView

class SliderDragScope private constructor(
    private val mode: Int,
    private val valueState: State<*>,
    private val payload: Any,
    private val extraState: MutableState<*>,
) : (Any?) -> Unit {

    // Tap handler: moves the slider to the tapped position and marks it as dragging.
    constructor(
        sizeState: MutableState<IntSize>,
        valueState: MutableState<Float>,
        draggingState: MutableState<Boolean>,
    ) : this(0, valueState, draggingState, sizeState)

    // LazyRow content listing the items held in listState.
    constructor(
        listState: MutableState<*>,
        view: TransitionView,
        itemState: MutableState<*>,
    ) : this(1, listState, view, itemState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (mode) {
            // p1 must be an Offset, and extraState holds the track size: a tap at x = 320 on a 300
            // px track stores 300.
            0 -> {
                (valueState as MutableState<Float>).value =
                    (p1 as Offset).x.coerceIn(0f, (extraState.value as IntSize).width.toFloat())
                (payload as MutableState<Boolean>).value = true
            }
            else -> {
                // p1 must be a LazyListScope and the state must hold an ArrayList. The list gets
                // no keys, and both the lookup and the item content work on this same list.
                val localItems = valueState.value as ArrayList<*>
                (p1 as LazyListScope).items(
                    localItems.size,
                    null,
                    TransitionIndexLookup(localItems),
                    TransitionItemContent(localItems, payload as TransitionView, extraState)
                )
            }
        }
    }
}
