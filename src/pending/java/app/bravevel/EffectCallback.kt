/*
 * Callable whose kind picks its behaviour: kind 0 returns a ResetCallback for the AudioView
 * target, and any other kind passes p0 and the target to ed.f_2.j and returns Unit.
 */
package app.bravevel

import androidx.compose.runtime.DisposableEffectScope

class EffectCallback(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> return with(target as AudioView) {
                p0 as DisposableEffectScope
                ResetCallback(this)
            }

            else -> {
                val packet = target as ve.a_2
                val builder = p0 as ve.i_2
                ed.f_2.j(builder, packet)
                return Unit
            }
        }
    }
}
