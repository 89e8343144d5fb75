/*
 * Holds the observable state of the background picker and prepares a small preview bitmap of the
 * custom image. The constructor copies its arguments into the state holders and then runs
 * loadImage. That step caches the image file, decodes it, scales it, applies the EXIF rotation and
 * stores the result in bitmap.
 */
package editor.backgroundpicker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.state.StateUtils.stateOf
import app.storage.FileManager
import app.storage.MediaUtils
import com.draranor.editor.data.enums.MediaFileType
import file.models.ImageFileModel
import java.io.FileInputStream

class BackgroundPickerState(
    frameEnabled: Boolean,
    imageEnabled: Boolean,
    customImage: ImageFileModel
) {
    val frameEnabled = stateOf(false)
    val imageEnabled = stateOf(false)
    val customImageState = stateOf(ImageFileModel())
    /**
     * A 1 by 1 placeholder stays here until loadImage succeeds, and is used again when decoding
     * returns null.
     */
    var bitmap: ImageBitmap = ImageBitmap(1, 1)
        internal set

    // While true the media picker is shown
    val loading = stateOf(false)


    init {
        this.frameEnabled.value = frameEnabled
        this.imageEnabled.value = imageEnabled
        this.customImageState.value = customImage
        // Runs after customImageState is set, so a model marked "-1" is still kept in
        // customImageState even though no bitmap is loaded.
        loadImage(customImage)
    }

    fun setFlags(frameEnabled: Boolean, imageEnabled: Boolean) {
        this.frameEnabled.value = frameEnabled
        this.imageEnabled.value = imageEnabled
    }

    fun loadImage(model: ImageFileModel) {
        // "-1" marks a model without an image
        if (model.uuid == "-1") return
        customImageState.value = model
        // filePath must be non-null here, otherwise !! throws before anything is decoded; decoding
        // then reads the cached copy rather than the original path.
        val tempBallModelPath = FileManager.cacheImage(
            model.filePath!!,
            MediaFileType.JPEG
        )
        val fileInputStream = FileInputStream(tempBallModelPath)
        // use closes the stream even when decoding throws.
        bitmap = fileInputStream.use { fio ->
            val tempFrameImage = BitmapFactory.decodeStream(fio)
            if (tempFrameImage == null) {
                ImageBitmap(1, 1)
            } else {
                val (width, height) = MediaUtils.scaleToMax(
                    tempFrameImage.width, tempFrameImage.height, 300
                )
                // Scaling comes before rotation, so the rotation works on the smaller bitmap; with
                // a 90 degree EXIF value, a 300 by 200 scaled bitmap becomes 200 by 300.
                var scaledBitmap = Bitmap.createScaledBitmap(
                    tempFrameImage,
                    width,
                    height,
                    false
                )
                val rotationDegree = FileManager.getExifRotation(tempBallModelPath)
                if (rotationDegree != 0) {
                    val matrix = android.graphics.Matrix()
                    matrix.postRotate(rotationDegree.toFloat())
                    scaledBitmap = Bitmap.createBitmap(
                        scaledBitmap,
                        0,
                        0,
                        scaledBitmap.width,
                        scaledBitmap.height,
                        matrix,
                        true
                    )
                }
                scaledBitmap.asImageBitmap()
            }
        }
    }
}
