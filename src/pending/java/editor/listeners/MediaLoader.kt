/*
 * Loads media for a key and an optional filter, exposes the loaded list, and accepts a
 * DeviceMediaLoader load listener.
 */
package editor.listeners

import loader.DeviceMediaLoader
import media.MediaFilter
import media.MediaItem2

interface MediaLoader {
    // Data management
    fun loadMedia(scope: pe.d_2, key: Any?, mediaFilter: MediaFilter?)
    fun getItems(): List<MediaItem2>
    fun setOnLoadListener(onDeviceMediaItemsLoadListener: DeviceMediaLoader.OnLoadListener)
}
