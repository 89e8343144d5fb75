/*
 * Accepts an item only when its name has a non-empty extension after its last dot. Names that are
 * null, have no dot or end in a dot fail.
 */
package app.picker.util

internal class NonEmptyNameFilter : (MediaItem2) -> Boolean {
    override fun invoke(it: MediaItem2): Boolean {
        return it.name?.substringAfterLast('.', "")?.isNotEmpty() ?: false
    }
}
