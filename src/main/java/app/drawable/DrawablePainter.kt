/*
 * Adapts an Android Drawable to a Compose Painter. Drawable invalidations arrive through
 * DrawableCallback and increment invalidateCount, which onDraw reads so that Compose redraws. The
 * intrinsic size is backed by state, so size changes are observed too. As a RememberObserver, the
 * painter attaches the callback, makes the drawable visible and starts any Animatable on
 * onRemembered. onForgotten and onAbandoned undo those steps in reverse order.
 */
package app.drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

class DrawablePainter(
    val drawable: Drawable
) : Painter(), RememberObserver {
    /**
     * Its value is never used; it only serves as a read dependency in onDraw.
     */
    val invalidateCount = mutableStateOf(0)

    val intrinsicSizeState = mutableStateOf(
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            Size(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        } else {
            Size.Unspecified
        }
    )

    override val intrinsicSize: Size get() = intrinsicSizeState.value

    init {
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    protected override fun applyAlpha(alpha: Float): Boolean {
        // Example: alpha 0.5 becomes 127.5, which rounds to 128.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    protected override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    protected override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        // The drawable's own result from setLayoutDirection is returned as the painter's result.
        return drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
                LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
            }
        )
    }

    /**
     * Kept in a property because Drawable holds its callback only through a weak reference.
     * Keeping it here means the same instance stays reachable while the painter lives.
     */
    private val callback by lazy {
        DrawableCallback(this)
    }

    override fun DrawScope.onDraw() {
        val canvas = drawContext.canvas
        // Read the state so that drawable invalidations trigger a redraw
        invalidateCount.value

        // Bounds are reset on every draw to the current draw size, replacing the intrinsic bounds
        // from init. For example, 100.4 x 49.6 becomes 100 x 50.
        drawable.setBounds(
            0,
            0,
            size.width.roundToInt(),
            size.height.roundToInt()
        )
        try {
            // Saving and restoring keeps canvas state changes made by the drawable from leaking
            // into later drawing.
            canvas.save()
            drawable.draw(canvas.nativeCanvas)
        } finally {
            canvas.restore()
        }
    }

    override fun onRemembered() {
        drawable.callback = callback
        drawable.setVisible(true, true)
        (drawable as? Animatable)?.start()
    }

    override fun onForgotten() {
        onAbandoned()
    }

    override fun onAbandoned() {
        (drawable as? Animatable)?.stop()
        drawable.setVisible(false, false)
        drawable.callback = null
    }
}
