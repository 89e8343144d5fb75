/*
 * Declares what a pickable media item must expose: its media type, accepted MIME types and
 * extensions, a display name and a Uri.
 */
package app.mediapicker.source

import android.net.Uri
import com.draranor.mediaPicker.data.enums.MediaType

interface MediaSource {
    fun getMediaType(): MediaType
    fun getMimeTypes(): Array<String>
    fun getExtensions(): Array<String>
    fun getDisplayName(): String
    fun getUri(): Uri
}
