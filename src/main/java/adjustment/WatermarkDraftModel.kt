/*
 * Holds the watermark settings for a draft: whether to show it, which corner it sits in, and a
 * static sticker overlay. computePosition scales the stored size for a moment to place the
 * watermark relative to the container's center. A companion helper turns a bundled asset into a
 * file once.
 */
package adjustment

import android.content.Context

import com.draranor.editor.data.enums.OverlayType
import com.draranor.editor.data.enums.ScopeType
import com.draranor.editor.data.enums.WatermarkPosition

import app.premium.PremiumActivityBridge
import app.timeline.process.ScopeModel

import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class WatermarkDraftModel() {
    companion object {
        /**
         * Returns the file of that name under filesDir. The asset is copied there only when no
         * such file exists yet, and later calls reuse the file.
         */
        fun getOrCopyAsset(context: Context, name: String): File {
            val outFile = File(context.filesDir, name)
            if (File(context.filesDir, name).exists()) return outFile

            context.assets.open(name).use { `in` ->
                FileOutputStream(outFile).use { out ->
                    `in`.copyTo(out)
                }
            }
            return outFile
        }
    }

    /**
     * Each instance gets its own sticker with a random UUID.
     */
    val overlayModel = StickerDraftModel(type = OverlayType.STATIC_STICKER, uuid = UUID.randomUUID().toString(), scopeModel = ScopeModel(ScopeType.GLOBAL_SINGULAR))

    var shouldShowWatermark: Boolean = true

    var watermarkPosition: WatermarkPosition = WatermarkPosition.BOTTOM_RIGHT

    var enabled: Boolean = true

    var text = ""

    var label = ""

    /**
     * Must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var premiumBridge: PremiumActivityBridge

    var scaledSize = 0 to 0

    fun computePosition(scale: Float, containerW: Int, containerH: Int): Pair<Int, Int> {
        val originalSize = this.scaledSize
        // Results are offsets of the watermark's center from the container's center, with y
        // growing downward. For example, a size of 100 to 50 at scale 2 in a 1000 by 800 container
        // at BOTTOM_RIGHT gives 500-100 to 400-50, which is (400, 350).
        this.scaledSize =
            (this.scaledSize.first * scale).toInt() to (this.scaledSize.second * scale).toInt()
        val position = when (watermarkPosition) {
            WatermarkPosition.TOP_LEFT -> -containerW / 2 + scaledSize.first / 2 to
                    -containerH /2 + scaledSize.second / 2

            WatermarkPosition.TOP_RIGHT -> containerW / 2 - scaledSize.first / 2 to
                    -containerH /2 + scaledSize.second / 2

            WatermarkPosition.BOTTOM_LEFT -> -containerW / 2 + scaledSize.first / 2 to
                    containerH /2 - scaledSize.second / 2

            WatermarkPosition.BOTTOM_RIGHT -> containerW / 2 - scaledSize.first / 2 to
                    containerH /2 - scaledSize.second / 2
        }
        // The scaled size is only needed for this computation; keep the stored size unchanged.
        scaledSize = originalSize
        return position
    }

    override fun equals(other : Any?) : Boolean {
        return if (this === other) {
            true
        } else {
            // Only the show flag and the corner count toward equality, which matches hashCode.
            other is WatermarkDraftModel && shouldShowWatermark == other.shouldShowWatermark && this.watermarkPosition == other.watermarkPosition
        }
    }

    override fun hashCode() : Int {
        var result = this.shouldShowWatermark.hashCode()
        result = 31 * result + this.watermarkPosition.hashCode()
        return result
    }

    override fun toString(): String {
        return "WatermarkDraftModel(shouldShowWatermark=" + this.shouldShowWatermark + ", watermarkPosition=" + this.watermarkPosition + ")"
    }
}
