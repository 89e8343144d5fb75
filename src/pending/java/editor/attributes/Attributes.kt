/*
 * Map-like store keyed by AttributeKey with typed get, set and remove, lazy creation through
 * computeIfAbsent, and require for values that must exist.
 */
package editor.attributes

interface Attributes {
    operator fun <T : Any> get(key: AttributeKey<T>): T?

    fun <T : Any> computeIfAbsent(key: AttributeKey<T>, block: () -> T): T

    fun allKeys(): List<AttributeKey<*>>

    operator fun contains(key: AttributeKey<*>): Boolean

    fun <T : Any> require(key: AttributeKey<T>): T

    operator fun <T : Any> set(key: AttributeKey<T>, value: T)

    fun <T : Any> remove(key: AttributeKey<T>)
}
