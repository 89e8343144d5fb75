/*
 * Runs drag handling for a pointer input by passing the pointer scope and three callbacks to
 * G_2.e. All three callbacks share the same pageState, initialPage and dragOffset, so a value one
 * writes is the value the others read.
 */
package app.carousel

import C.G_2
import L0.C_2
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.media.MediaItem2
import f0.o0_2
import app.listeners.r_2

class PagerDragHandler(
    private val pageState: PageState,
    private val initialPage: Int,
    private val pages: r_2<MediaItem2>,
    private val dragOffset: o0_2<Float>,
    private val pageSpacing: Float
) : PointerInputEventHandler {
    override suspend fun C_2.invoke() {
        G_2.e(
            this,
            DragStartLambda(pageState, initialPage),
            DragSettleLambda(pageState, pages, initialPage, dragOffset),
            DragChangeHandler(
                this,
                pageSpacing,
                pageState,
                initialPage,
                pages,
                dragOffset
            )
        )
    }
}
