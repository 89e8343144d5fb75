/*
 * Tracks one thumbnail: its requested size, source file name and URI, a time value, its loading
 * state and an observable image that starts as a 1x1 bitmap until a real one is emitted. Every
 * field is mutable and all of them feed equals and hashCode, so an instance kept in a hash set or
 * map must not be changed while stored.
 */
package app.editor.model

import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.flow.MutableStateFlow
import com.draranor.editor.data.enums.LoadingState

class ThumbAttributeModel(
    var dimension: Pair<Int, Int> = Pair(64, 64),
    var fileName: String = "",
    var fileUri: String = ""
) {
    var time: Long = 0L
    // 1x1 placeholder image
    val image: MutableStateFlow<ImageBitmap> = MutableStateFlow(ImageBitmap(1, 1))
    var loadingState = LoadingState.None
    /**
     * The JvmName keeps this method from clashing on the JVM with the setLoadingState setter that
     * Kotlin already creates for the var above.
     */
    @JvmName("updateLoadingState") fun setLoadingState(state: LoadingState) { loadingState = state }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThumbAttributeModel) return false

        if (time != other.time) return false
        if (image != other.image) return false
        if (dimension != other.dimension) return false
        if (loadingState != other.loadingState) return false
        if (fileName != other.fileName) return false
        if (fileUri != other.fileUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + dimension.hashCode()
        result = 31 * result + loadingState.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + fileUri.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThumbAttributeModel(time=$time, image=$image, dimension=$dimension, loadingState=$loadingState, fileName=$fileName, fileUri=$fileUri)"
    }
}
