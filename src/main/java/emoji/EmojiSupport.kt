package emoji

import java.util.Collections

public object EmojiSupport {
    public fun <T> wrapArray(array: Array<T>): Iterator<T> {
        return array.iterator()
    }

    // Reads the platform emoji consistency set via reflection; any failure or
    // unexpected element type yields an empty set.
    public fun loadEmojiConsistencySet(): Set<IntArray> {
        try {
            val result = Class.forName("android.text.EmojiConsistency")
                .getMethod("getEmojiConsistencySet")
                .invoke(null) ?: return Collections.emptySet()
            // A non-Set result throws ClassCastException, which the catch below turns into an
            // empty set.
            val set = result as Set<*>
            for (item in set) {
                if (item !is IntArray) {
                    return Collections.emptySet()
                }
            }
            // This cast holds because the loop above checked every element is an IntArray.
            @Suppress("UNCHECKED_CAST")
            return set as Set<IntArray>
        } catch (e: Throwable) {
            return Collections.emptySet()
        }
    }
}
