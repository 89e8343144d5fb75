/*
 * Attribute store on a ConcurrentHashMap, so single reads and writes from several threads need no
 * extra locking.
 */
package editor.attributes

import java.util.concurrent.ConcurrentHashMap

class ConcurrentAttributes : Attributes {
    private val attributes: MutableMap<AttributeKey<*>, Any> = ConcurrentHashMap()

    override fun <T : Any> get(key: AttributeKey<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return attributes[key] as T?
    }

    override fun <T : Any> set(key: AttributeKey<T>, value: T) {
        attributes[key] = value
    }

    override fun <T : Any> remove(key: AttributeKey<T>) {
        attributes.remove(key)
    }

    /**
     * Under contention block may run more than once, but putIfAbsent keeps only the first stored
     * value and every caller returns that one. For example, two threads both see null, both build
     * a value, and the loser gets the winner's value back as overridden.
     */
    override fun <T : Any> computeIfAbsent(key: AttributeKey<T>, block: () -> T): T {
        val current = attributes[key]
        if (current != null) {
            @Suppress("UNCHECKED_CAST")
            return current as T
        }
        val new = block()
        val overridden = attributes.putIfAbsent(key, new)
        val result = overridden ?: new
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    override fun allKeys(): List<AttributeKey<*>> = attributes.keys.toList()

    override fun contains(key: AttributeKey<*>): Boolean = attributes.containsKey(key)

    /**
     * Throws IllegalStateException naming the key when nothing is stored for it.
     */
    override fun <T : Any> require(key: AttributeKey<T>): T {
        return get(key) ?: error("No instance for key $key")
    }
}
