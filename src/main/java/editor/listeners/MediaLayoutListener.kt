/*
 * Callbacks for a layout mode change and for show, hide and refresh events.
 */
package editor.listeners

import com.draranor.mediaPicker.data.enums.LayoutMode

interface MediaLayoutListener {
    // Layout operations
    fun onLayoutModeChanged(layoutMode: LayoutMode)
    fun onShow()
    fun onHide()
    fun onRefresh()
}
