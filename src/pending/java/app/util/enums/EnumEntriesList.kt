/*
 * Exposes an enum's constant array as a read-only list, answering membership and index lookups
 * from each constant's ordinal instead of scanning.
 */
package app.util.enums

import Gc.d_2
import java.io.Serializable

class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>
) : d_2(0), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size
    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        // This relies on entries holding the constants in ordinal order; a constant of another
        // enum fails the identity check and gives false.
        return entries.getOrNull(ordinal) === element
    }

    override fun get(index: Int): T {
        val length = entries.size
        // The explicit check makes the exception message report both the index and the size.
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Constants are distinct, so the last index always equals the first.
     */
    override fun lastIndexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }
}
