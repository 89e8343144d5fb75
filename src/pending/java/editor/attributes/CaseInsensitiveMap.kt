/*
 * A mutable string-keyed map that stores each key wrapped as a CaseInsensitiveKey in an
 * insertion-ordered LinkedHashMap. Lookups, puts and removals therefore ignore case, while the
 * stored key keeps its first spelling. The entries and keys views wrap the backing sets in
 * DelegatingMutableSet with a conversion each way: out to plain strings, and in through
 * EntryMapper or CaseInsensitiveKeys.of.
 */
package editor.attributes

import text.CaseInsensitiveKeys

/**
 * Implements a map with `case insensitive` strings as keys.
 *
 * Methods [containsKey], [get], [put] and [remove] always operate in a `case insensitive` way.
 */
internal class CaseInsensitiveMap<Value : Any> : MutableMap<String, Value> {
    private val backingMap = LinkedHashMap<CaseInsensitiveKey, Value>()

    override fun clear() = backingMap.clear()
    override fun containsKey(k: String): Boolean = backingMap.containsKey(CaseInsensitiveKey(k))
    override fun containsValue(v: Value): Boolean = backingMap.containsValue(v)
    override val entries: MutableSet<MutableMap.MutableEntry<String, Value>>
        get() = DelegatingMutableSet(
            backingMap.entries,
            { MapEntryPair(it.key.content, it.value) },
            EntryMapper()
        ) as MutableSet<MutableMap.MutableEntry<kotlin.String, Value>>

    /**
     * Equal only to another CaseInsensitiveMap with equal backing contents; a plain Map holding
     * the same entries is not equal.
     */
    override fun equals(other: Any?): Boolean = (other != null && (other as? CaseInsensitiveMap<*>)?.backingMap == backingMap)
    override fun get(k: String): Value? = backingMap[CaseInsensitiveKeys.of(k)]
    override fun hashCode(): Int = backingMap.hashCode()
    override fun isEmpty(): Boolean = backingMap.isEmpty()
    override val keys: MutableSet<String>
        get() = DelegatingMutableSet(
            backingMap.keys,
            EntryKeyExtractor(),
            { CaseInsensitiveKeys.of(it) }
        ) as MutableSet<kotlin.String>
    /**
     * Replacing an existing key keeps the spelling stored first, because LinkedHashMap.put changes
     * only the value: put("Host", a) then put("HOST", b) leaves key "Host" with value b.
     */
    override fun put(key: String, value: Value): Value? = backingMap.put(CaseInsensitiveKeys.of(key), value)
    override fun putAll(from: Map<out String, Value>) {
        from.forEach { (k, v) -> backingMap[CaseInsensitiveKeys.of(k)] = v }
    }

    override fun remove(key: String): Value? = backingMap.remove(CaseInsensitiveKeys.of(key))
    override val size: Int
        get() = backingMap.size
    /**
     * This is the backing map's own values view, so removing through it removes entries from this
     * map.
     */
    override val values: MutableCollection<Value>
        get() = backingMap.values
}
