/*
 * Wraps one Drawable as a three-argument function. invoke ignores its first argument and,
 * depending on composer.p over the changed bits, either passes the drawable to
 * DrawableRenderer.renderDrawable with 48 or calls composer.E.
 */
package editor.compose.bridge

import android.graphics.drawable.Drawable
import kotlin.jvm.functions.Function3

class DrawableLeadingIcon(@JvmField val drawable: Drawable) : Function3<app.compose.math.P_2, f0.k, Int, Unit> {
    override fun invoke(color: app.compose.math.P_2, composer: f0.k, changed: Int) {
        if (composer.p(changed and 1, (changed and 0x11) != 16)) {
            DrawableRenderer.renderDrawable(drawable, composer, 48)
        } else {
            composer.E()
        }
    }
}
