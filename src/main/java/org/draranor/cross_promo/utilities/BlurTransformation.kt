/*
 * Blurs a bitmap for Glide in two separable box passes over its ARGB pixels, first along rows and
 * then along columns. The cache key and equality depend on the radius alone, so transformations
 * with equal radii share cache entries.
 */
package org.draranor.cross_promo.utilities

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Glide transformation that box-blurs the picture with the given radius (in pixels). */
class BlurTransformation(context: Context, private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        val src = IntArray(w * h)
        toTransform.getPixels(src, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        // In the horizontal pass the lines are the h rows, step 1 moves along a row, and lineStep
        // w jumps to the next row; the vertical pass swaps these values and reads tmp back into
        // src.
        blur(src, tmp, w, h, 1, w)
        blur(tmp, src, h, w, w, 1)
        val result = pool.get(w, h, Bitmap.Config.ARGB_8888)
        result.setPixels(src, 0, w, 0, 0, w, h)
        return result
    }

    /** One pass along lines of length [len]: [step] moves along a line, [lineStep] to the next one. */
    private fun blur(from: IntArray, to: IntArray, len: Int, lines: Int, step: Int, lineStep: Int) {
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until len) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                // The window is clipped at the edges, and n counts only the pixels inside it: with
                // radius 2 the first pixel averages 3 values and a middle one averages 5.
                for (k in maxOf(0, i - radius)..minOf(len - 1, i + radius)) {
                    val c = from[base + k * step]
                    a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                }
                to[base + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("org.draranor.cross_promo.BlurTransformation.$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius

    override fun hashCode() = radius
}
