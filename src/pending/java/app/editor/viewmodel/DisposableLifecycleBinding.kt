/*
 * A function for a disposable effect: invoking it passes the observer to the lifecycle's a and
 * returns an ObserverRemover holding the same pair.
 */
package app.editor.viewmodel

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.o_2

class DisposableLifecycleBinding(
    private val lifecycle: Lifecycle,
    private val observer: o_2
): (DisposableEffectScope) -> ObserverRemover {
    override fun invoke(p1: DisposableEffectScope): ObserverRemover {
        lifecycle.a(observer)
        return ObserverRemover(lifecycle, observer)
    }
}
