/*
 * A lock-guarded value holder that pushes each new value to its registered observers. Every read
 * and write of value, observers and dispatching happens under lock, while observers are called
 * outside it on snapshots. Only one setValue caller dispatches at a time; a setter that arrives
 * mid-dispatch just stores its value for the running loop to deliver. addObserver registers an
 * observer as inactive, feeds it the current value, and activates it only if no newer value
 * arrived meanwhile.
 */
package app.state

class MutableState<T : Any>(initialValue: T) : StateHolder<T>() {
    private var value: T = initialValue
    val lock: Any = Any()
    /**
     * Maps each observer to whether it is active. The map is always replaced and never mutated in
     * place, so a snapshot taken under lock can be iterated outside it.
     */
    var observers: Map<Function1<T, Unit>, Boolean> = emptyMap()
    var dispatching: Boolean = false

    override fun getValue(): T {
        return synchronized(lock) {
            value
        }
    }

    override fun setValue(newValue: T) {
        synchronized(lock) {
            value = newValue
            // Another caller is already dispatching and will pick up this value in its loop, so
            // this call returns at once.
            if (dispatching) {
                return
            }
            dispatching = true
        }
        // Notify active observers until no newer value arrived during dispatch.
        while (true) {
            val (snapshot, observersSnapshot) = synchronized(lock) {
                Pair(value, observers)
            }
            for ((observer, active) in observersSnapshot) {
                if (active) {
                    observer.invoke(snapshot)
                }
            }
            synchronized(lock) {
                // This is an identity check. If set(A) is dispatching when set(B) stores B, then
                // after A's pass value is B and the loop runs again for B. Setting an equal but
                // distinct object also triggers another pass.
                if (snapshot === value) {
                    dispatching = false
                    return
                }
            }
        }
    }

    fun set(newValue: T) = setValue(newValue)

    fun get(): T = getValue()

    @Deprecated("")
    override fun addObserver(observer: Function1<T, Unit>) {
        synchronized(lock) {
            val observersSnapshot = observers
            if (observersSnapshot.containsKey(observer)) {
                return
            }
            // Starts inactive so that setValue dispatches skip it until it has seen a value here.
            val updated = observersSnapshot.plus(Pair(observer, false))
            observers = updated
        }
        // The observer becomes active once it has seen the current value.
        while (true) {
            val snapshot = synchronized(lock) {
                value
            }
            observer.invoke(snapshot)
            synchronized(lock) {
                val observersSnapshot = observers
                // The observer was removed during its callback, so it stops without being
                // reactivated.
                if (!observersSnapshot.containsKey(observer)) {
                    return
                }
                // Activates only if no newer value came in; otherwise the loop feeds the newer
                // value and checks again.
                if (snapshot === value) {
                    observers = observersSnapshot + mapOf(Pair(observer, true))
                    return
                }
            }
        }
    }

    @Deprecated("")
    override fun removeObserver(observer: Function1<T, Unit>) {
        synchronized(lock) {
            val mutable = observers.toMutableMap()
            mutable.remove(observer)
            // Rebuilds the map without the observer. Removing an unknown observer still swaps in
            // an equal map.
            val updated: Map<Function1<T, Unit>, Boolean> = when (mutable.size) {
                0 -> emptyMap()
                1 -> mapOf(mutable.entries.first().toPair())
                else -> mutable
            }
            observers = updated
        }
    }
}
