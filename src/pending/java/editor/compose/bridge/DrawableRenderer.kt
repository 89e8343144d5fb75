/*
 * Draws a Drawable, or an Icon loaded into one, through calls on the composer. renderIcon reads a
 * Context, loads and caches the icon's drawable in a composer slot, and delegates to
 * renderDrawable with 48. renderDrawable caches an S.U_2 built from the drawable and passes a
 * modifier holding it to G.k.a. Each function ends by storing, in scope.d, an object carrying
 * this, its input and changed, when composer.V returns non-null.
 */
package editor.compose.bridge

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

object DrawableRenderer {

    fun renderDrawable(drawable: Drawable, composer: f0.k, changed: Int) {
        val restartComposer = composer.i(257732500)
        // Worked example: with changed 48 and z true, dirty is 52, and (52 and 3) is 0, so the
        // second argument to p is true. With z false, dirty is 50, and (50 and 3) is 2, so it is
        // false.
        val dirty = (if (restartComposer.z(drawable)) 4 else 2) or changed
        if (restartComposer.p(dirty and 1, (dirty and 3) != 2)) {
            val sized = androidx.compose.foundation.layout.f_2.j(androidx.compose.ui.d_2.a_2.l, B.h_2.j)
            val drawableChanged = restartComposer.z(drawable)
            var drawLambda = restartComposer.x()
            // The S.U_2 is rebuilt when the drawable changed or the slot still holds the
            // f0.k.a_2.a value; otherwise the stored one is reused.
            if (drawableChanged || drawLambda == f0.k.a_2.a) {
                drawLambda = S.U_2(drawable)
                restartComposer.q(drawLambda)
            }
            G.k.a(androidx.compose.ui.draw.a_2.a(sized, drawLambda as S.U_2), restartComposer, 0)
        } else {
            restartComposer.E()
        }
        val scope = restartComposer.V()
        if (scope != null) {
            scope.d = S.V_2(this, drawable, changed)
        }
    }

    fun renderIcon(icon: Icon, composer: f0.k, changed: Int) {
        val restartComposer = composer.i(2116504409)
        val dirty = (if (restartComposer.z(icon)) 4 else 2) or changed
        if (restartComposer.p(dirty and 1, (dirty and 0x13) != 18)) {
            // The Context is read here rather than passed in, and it is also a reload trigger, so
            // loadDrawable runs again if either the icon or the context changes.
            val context = restartComposer.f(AndroidCompositionLocals_androidKt.b_5) as Context
            // Non-short-circuit so both inputs are recorded with the composer.
            val inputsChanged = restartComposer.K(icon) or restartComposer.K(context)
            var cached = restartComposer.x()
            if (inputsChanged || cached == f0.k.a_2.a) {
                cached = icon.loadDrawable(context)
                restartComposer.q(cached)
            }
            val drawable = cached as Drawable?
            if (drawable == null) {
                val scope = restartComposer.V()
                if (scope != null) {
                    scope.d = S.S_2(this, icon, changed)
                }
                return
            }
            renderDrawable(drawable, restartComposer, 48)
        } else {
            restartComposer.E()
        }
        val scope = restartComposer.V()
        if (scope != null) {
            scope.d = S.T_2(this, icon, changed)
        }
    }

}
