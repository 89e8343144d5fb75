/*
 * Callbacks for a click, a long click and a selection of a MediaItem2.
 */
package editor.listeners

import media.MediaItem2

interface MediaItemListener {
  // Item interactions
  fun onItemClick(item: MediaItem2)

  fun onItemLongClick(item: MediaItem2)

  fun onItemSelected(item: MediaItem2)
}
