/*
 * Kind 0 applies an editor view model's changes and returns Unit. Other kinds return the media
 * list's items, filtered by the selected media type.
 */
package app.editor

import app.listeners.MediaItemList

class MediaFilterAction(
    private val target: Any,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                (target as EditorViewModel3).viewModel.applyChanges()
                return Unit
            }
            else -> {
                val mediaItemList = target as MediaItemList
                // No selected type or "All" keeps every item
                return mediaItemList.items.filter { item ->
                    val selectedType = mediaItemList.selectedType
                    val targetMediaType = item.mediaType.type
                    // Example: selectedType "Video" keeps only items whose mediaType.type is
                    // exactly "Video".
                    selectedType.isNullOrEmpty() || selectedType == "All" || selectedType == targetMediaType
                }
            }
        }
    }
}
