/*
 * Single callback that receives the new SortMode when it changes.
 */
package editor.listeners

import com.draranor.mediaPicker.data.enums.SortMode

interface SortModeListener {
    // Sort operations
    fun onSortModeChanged(sortMode: SortMode)
}
