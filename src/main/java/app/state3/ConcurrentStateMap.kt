/*
 * Keeps the map in a volatile field that get reads without locking, and binds a field updater to
 * that same field.
 */
package app.state3

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class ConcurrentStateMap<K, V> {
    @Volatile
    private var current: Any = emptyMap<Any?, Any?>()

    operator fun get(key: Any): V? {
        // The value cast is unchecked, and a missing key returns null.
        return (current as Map<*, *>).get(key) as V?
    }

    companion object {
        // Updater bound to the volatile `current` field
        private val currentUpdater = AtomicReferenceFieldUpdater.newUpdater(ConcurrentStateMap::class.java, Any::class.java, "current")
    }
}
