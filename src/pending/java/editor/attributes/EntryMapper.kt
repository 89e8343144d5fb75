/*
 * Turns a map entry with a String key into a pair keyed by a case-insensitive key; a non-String
 * key fails the cast.
 */
package editor.attributes

import text.CaseInsensitiveKeys

internal class EntryMapper : (Map.Entry<*, *>) -> MapEntryPair<CaseInsensitiveKey, Any?> {
    override fun invoke(entry: Map.Entry<*, *>): MapEntryPair<CaseInsensitiveKey, Any?> {
        return MapEntryPair(CaseInsensitiveKeys.of(entry.key as String), entry.value)
    }
}
