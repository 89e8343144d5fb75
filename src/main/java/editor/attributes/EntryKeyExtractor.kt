/*
 * Turns a case-insensitive key back into its string, keeping its original case.
 */
package editor.attributes

internal class EntryKeyExtractor : (CaseInsensitiveKey) -> String {
    override fun invoke(key: CaseInsensitiveKey): String {
        return key.content
    }
}
