/*
 * Guards a one-time attach that must happen while the owner's lifecycle is still INITIALIZED. It
 * runs onAttach, then registers a RestoreObserver on the lifecycle and records that it is
 * attached. Calling it in any other lifecycle state, or a second time, throws
 * IllegalStateException.
 */
package app.state.restore

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.savedstate.SavedStateProviders
import app.savedstate.StateRegistryOwner

class SavedStateRestorer(
    val owner: StateRegistryOwner,
    val onAttach: () -> Unit
) {

    /**
     * Set only after attach completes all its steps.
     */
    private var attached = false
    private var restoredState: Bundle? = null

    val providers = SavedStateProviders()
    private val providerMap = LinkedHashMap<String, Any>()

    private var allowRestore = true
    private var restored = false

    fun attach() {
        val lifecycle = owner.lifecycle
        // Check that the lifecycle is run only during initialization
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during owner's initialization stage")
        }
        // Check if the registry is already attached
        if (attached) {
            throw IllegalStateException("SavedStateRegistry was already attached.")
        }
        // onAttach runs before the observer is added and before attached is set. If it throws,
        // attached stays false.
        onAttach()
        lifecycle.addObserver(RestoreObserver(this))
        attached = true
    }

}
