package editor.attributes

/**
 * Allow us to implements key comparisons on case-insensitive methods.
 */
internal class CaseInsensitiveKey constructor(
    val content: String,
) {
    /**
     * Hashes the lowercased characters, so "ABC" and "abc" hash alike. This matches the
     * case-insensitive equals.
     */
    val hash: Int = content.fold(0) { a, b -> a * 31 + b.lowercaseChar().code }
    override fun equals(other: Any?): Boolean {
        return (other as? CaseInsensitiveKey)?.content.equals(content, ignoreCase = true)
    }

    override fun hashCode(): Int = hash
    override fun toString(): String = content
}
