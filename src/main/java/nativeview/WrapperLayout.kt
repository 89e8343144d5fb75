/*
 * Fills its parent and holds one inner FrameLayout, which getView returns so callers can add their
 * content into it.
 */
package nativeview

import android.content.Context
import android.widget.FrameLayout

/**
 * A full-size FrameLayout that hosts an inner FrameLayout.
 */
class WrapperLayout(
    context: Context
) : FrameLayout(context, null) {

    private val innerFrame = FrameLayout(context);

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Called through super.addView, so the inner frame is this layout's first child.
        super.addView(innerFrame)
    }

    fun getView(): FrameLayout = this.innerFrame
}
