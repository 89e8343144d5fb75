/*
 * Helpers that wrap an enum's constant array as a list, and that copy every key of one Attributes
 * set into another.
 */
package app.util.enums

import io.ktor.util.AttributeKey
import editor.attributes.Attributes

fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntriesList<E> = EnumEntriesList(entries)

fun Attributes.copyAttributes(other: Attributes) {
    other.allKeys.forEach { key ->
        @Suppress("UNCHECKED_CAST")
        put(key as AttributeKey<Any>, other[key])
    }
}
