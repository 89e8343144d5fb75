/*
 * Turns a packed-int pixel array into a Compose ImageBitmap of the given size; when copying the
 * pixels throws, the error is printed and logged and a fresh, unfilled bitmap of the same size is
 * returned instead.
 */
package thumbs

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.device.AnalyticsLogger

/**
 * Utility for converting raw pixel arrays into Bitmaps.
 */
object ThumbnailBitmaps : ViewModel() {
    fun createThumbnail(data: IntArray, width: Int, height: Int): ImageBitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        try {
            // setPixels reads width × height ints with row stride width from offset 0, so for
            // 64×64 data must hold at least 4096 entries, and a shorter array throws into the
            // catch.
            bitmap.setPixels(data, 0, width, 0, 0, width, height)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsLogger.firebaseService?.logError(e)
            val fallback = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            return fallback.asImageBitmap()
        }
        return bitmap.asImageBitmap()
    }
}
