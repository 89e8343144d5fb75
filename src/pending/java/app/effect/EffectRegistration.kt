/*
 * When invoked, adds an observer to the StateHolder that copies every value it receives into
 * state. It returns an EffectResult whose dispose removes that same observer, so each invocation
 * adds one observer and its result removes it.
 */
package app.effect

import app.runtime.EffectResult
import app.runtime.EffectScope
import app.runtime.FileConfigFlow
import app.state.ObserverBinding
import app.state.StateHolder

class EffectRegistration(
    val registry: StateHolder,
    val state: FileConfigFlow<Any>
) : (EffectScope) -> EffectResult {
    override operator fun invoke(scope: EffectScope): EffectResult {
        val observer: (Any) -> Unit = { state.value = it }
        registry.addObserver(observer)
        // Holds the exact lambda instance, so removeObserver gets the same reference that was
        // added.
        val binding = ObserverBinding(registry, observer)
        return object : EffectResult {
            override fun dispose() {
                binding.registry.removeObserver(binding.observer)
            }
        }
    }
}
