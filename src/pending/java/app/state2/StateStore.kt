package app.state2

import observable.StateObserver

class StateStore(initialState: Map<String, Any?>) {
    val values = initialState.toMutableMap()
    val history = mutableMapOf<String, Any>()
    val listeners = mutableMapOf<String, StateObserver<Any?>>()
    val bindings = mutableMapOf<String, StateObserver<Any?>>()

    /**
     * Declared after the maps, which are already set when StateScope receives this.
     */
    val scope = StateScope(this)

    // Stores the value and pushes it to any observer registered for the key.
    fun <T> put(value: T, key: String) {
        // Stored first, so observers reading values see the new entry.
        values[key] = value
        listeners[key]?.setValue(value)
        bindings[key]?.setValue(value)

    }
}
