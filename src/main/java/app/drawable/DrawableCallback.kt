/*
 * Passes a Drawable's callback events to its DrawablePainter. An invalidation bumps the painter's
 * invalidateCount and refreshes intrinsicSizeState. Frame scheduling and unscheduling go through
 * the shared main-looper handler.
 */
package app.drawable

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Size

class DrawableCallback(
    private val owner: DrawablePainter
) : Drawable.Callback {
    override fun invalidateDrawable(who: Drawable) {
        owner.invalidateCount.value++
        owner.intrinsicSizeState.value =
            if (owner.drawable.intrinsicWidth >= 0 && owner.drawable.intrinsicHeight >= 0) {
                Size(
                    owner.drawable.intrinsicWidth.toFloat(),
                    owner.drawable.intrinsicHeight.toFloat()
                )
            } else {
                // A negative intrinsic width or height means the drawable has no natural size.
                Size.Unspecified
            }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
        MainHandlerHolder.mainHandler.postAtTime(what, time)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        MainHandlerHolder.mainHandler.removeCallbacks(what)
    }
}
