/*
 * Builds arrays holding the type value of every VideoFormat, AudioFormat and PhotoFormat entry.
 */
package app.picker.util

import com.draranor.mediaPicker.data.enums.AudioFormat
import com.draranor.mediaPicker.data.enums.PhotoFormat
import com.draranor.mediaPicker.data.enums.VideoFormat

object FormatTypes {
    val videoTypes = VideoFormat.entries.map { it.type }.toTypedArray()

    val audioTypes = AudioFormat.entries.map { it.type }.toTypedArray()

    /**
     * These refer to the same array objects as videoTypes and audioTypes, so changing an element
     * shows through both names.
     */
    val videoFormatTypes = videoTypes
    val audioFormatTypes = audioTypes
    val photoTypes = PhotoFormat.entries.map { it.type }.toTypedArray()
}
