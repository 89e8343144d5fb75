/*
 * Decodes an image source into a BitmapDrawable with BitmapFactory in two passes, or, for
 * transitionFunctionIndex 0, resets the ViewState's scroll instead. The first pass reads only size
 * and MIME type. Those values, the request options and the EXIF policy then pick the bitmap
 * config, the sample size and the density scaling before the pixel pass runs. A flipped or rotated
 * result is redrawn upright, and the drawable is returned with a flag saying whether it was
 * downsampled or scaled.
 */
package editor.compose

import Te.A_2
import Te.`C_2$a`
import Te.w_2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable

import coil.decode.ExifOrientationPolicy
import coil.size.Scale

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class BitmapDecoder(val owner: Any, val transitionFunctionIndex: Int) : Function0<Any> {
    override fun invoke(): Any {
        return if (transitionFunctionIndex == 0) {
            // reset scroll position
            (owner as ViewState).resetScroll()
            Unit
        } else {
            decode(owner as u3.b_2)
        }
    }

    /**
     * Steps must run in this order, since each reads options set by the one before. After each
     * read, a throwable held in exceptionSource.m is thrown before the next pass starts.
     */
    private fun decode(decoder: u3.b_2): u3.d_2 {
        val options = BitmapFactory.Options()
        val requestOptions = decoder.b
        val imageSource = decoder.a
        val exceptionSource = u3.b_2.a_2(imageSource.m())
        val bufferedSource = w_2.b(exceptionSource)

        // read only the bounds from a peeked copy of the source
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, BitmapFactory fills outWidth, outHeight, outMimeType and
        // outConfig without allocating pixels, and the null it returns is ignored.
        BitmapFactory.decodeStream(`C_2$a`(w_2.b(A_2(bufferedSource))), null, options)

        exceptionSource.m?.let { throw it }
        options.inJustDecodeBounds = false
        val outMimeType = options.outMimeType

        // read exif info from the file, if needed
        val readExif = when (decoder.d) {
            // RESPECT_PERFORMANCE reads EXIF only when outMimeType is non-null and contained in
            // u3.j_2.a.
            ExifOrientationPolicy.RESPECT_PERFORMANCE -> outMimeType != null && u3.j_2.a.contains(outMimeType)
            ExifOrientationPolicy.IGNORE -> false
            ExifOrientationPolicy.RESPECT_ALL -> true
        }
        val exifData = if (readExif) {
            val exifInterface = k2.b_2(u3.h_2(`C_2$a`(w_2.b(A_2(bufferedSource)))))
            val orientation = exifInterface.c()
            // The orientation becomes a flip flag and a rotation of 0, 90, 180 or 270 degrees, and
            // any value not listed gives no flip and 0.
            val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
            val degrees = when (exifInterface.c()) {
                3, 4 -> 180
                5, 8 -> 270
                6, 7 -> 90
                else -> 0
            }
            u3.g_2(flipped, degrees)
        } else {
            u3.g_2.c
        }
        val rotationDegrees = exifData.b
        val isFlipped = exifData.a

        exceptionSource.m?.let { throw it }

        options.inMutable = false
        val colorSpace = requestOptions.c
        val context = requestOptions.a
        val size = requestOptions.d

        colorSpace?.let { options.inPreferredColorSpace = it }
        options.inPremultiplied = requestOptions.h
        var requestedConfig = requestOptions.b
        // The upright redraw below creates a bitmap with the decoded config and draws into it
        // through a Canvas, which HARDWARE does not support, so a null or HARDWARE request becomes
        // ARGB_8888.
        if ((isFlipped || rotationDegrees > 0) && (requestedConfig == null || requestedConfig == Bitmap.Config.HARDWARE)) {
            requestedConfig = Bitmap.Config.ARGB_8888
        }
        // When requestOptions.g is set, an ARGB_8888 JPEG drops to RGB_565, which halves memory
        // and loses no alpha, since JPEG has none.
        if (requestOptions.g && requestedConfig == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
            requestedConfig = Bitmap.Config.RGB_565
        }
        options.inPreferredConfig =
            if (options.outConfig == Bitmap.Config.RGBA_F16 && requestedConfig != Bitmap.Config.HARDWARE) {
                Bitmap.Config.RGBA_F16
            } else {
                requestedConfig
            }

        val metadata = imageSource.i()
        // Here size equals E3.e_2.c, the value that below makes the target the image's own size,
        // so the decode scales from metadata.c to the screen density instead of sampling.
        if (metadata is u3.M_2 && size == E3.e_2.c) {
            // take the density from the source's metadata
            options.inSampleSize = 1
            options.inScaled = true
            options.inDensity = metadata.c
            val screenDensity = context.resources.displayMetrics.densityDpi
            options.inTargetDensity = screenDensity
        } else {
            val srcWidth = options.outWidth
            val srcHeight = options.outHeight
            // BitmapFactory reports -1 when it cannot read a size, so the image is then decoded at
            // full resolution, unscaled.
            if (srcWidth <= 0 || srcHeight <= 0) {
                options.inSampleSize = 1
                options.inScaled = false
            } else {
                // Calculate the image's dimensions after it's rotated.
                val imageWidth = if (rotationDegrees != 90 && rotationDegrees != 270) {
                    srcWidth
                } else {
                    srcHeight
                }

                val imageHeight = if (rotationDegrees != 90 && rotationDegrees != 270) {
                    srcHeight
                } else {
                    srcWidth
                }

                val scale = requestOptions.e
                val dstW = if (size == E3.e_2.c) {
                    imageWidth
                } else {
                    I3.l_2.e(size.a, scale)
                }
                val dstH = if (size == E3.e_2.c) {
                    imageHeight
                } else {
                    I3.l_2.e(size.b, scale)
                }

                // Calculate the initial sample size based only on powers of two.
                val widthSample = Integer.highestOneBit(imageWidth / dstW)
                // For a 4000x3000 image and a 1000x1000 target, the ratios 4 and 3 give samples 4
                // and 2. FILL takes 2 so both sides stay at or above the target, and FIT takes 4
                // so both fit inside it.
                val heightSample = Integer.highestOneBit(imageHeight / dstH)
                var sampleSize = when (scale) {
                    Scale.FILL -> min(widthSample, heightSample)
                    Scale.FIT -> max(widthSample, heightSample)
                }
                if (sampleSize < 1) {
                    sampleSize = 1
                }
                options.inSampleSize = sampleSize

                // The leftover ratio goes through density. In the FILL case the 2000x1500 sample
                // gives 0.5 and 0.667, the larger is kept, and the result is about 1333x1000. In
                // the FIT case the 1000x750 sample gives 1.0 and 1.333, the smaller is kept, and
                // the image stays unscaled.
                val sample = sampleSize.toDouble()
                val widthPercent = dstW / (imageWidth / sample)
                val heightPercent = dstH / (imageHeight / sample)
                var densitySampleSize = when (scale) {
                    Scale.FILL -> max(widthPercent, heightPercent)
                    Scale.FIT -> min(widthPercent, heightPercent)
                }
                // When requestOptions.f is set, the density step can shrink the sampled image but
                // never enlarge it.
                if (requestOptions.f && densitySampleSize > 1.0) {
                    densitySampleSize = 1.0
                }

                // Calculate the final inDensity/inTargetDensity to scale the image.
                val isOriginalSize = densitySampleSize == 1.0
                options.inScaled = !isOriginalSize
                if (!isOriginalSize) {
                    // the applied scale factor is inTargetDensity / inDensity
                    if (densitySampleSize > 1.0) {
                        options.inDensity = (Int.MAX_VALUE / densitySampleSize).roundToInt()
                        options.inTargetDensity = Int.MAX_VALUE
                    } else {
                        options.inDensity = Int.MAX_VALUE
                        options.inTargetDensity = (Int.MAX_VALUE * densitySampleSize).roundToInt()
                    }
                }
            }
        }

        // Decode bitmap
        val decodedBitmap = bufferedSource.use { BitmapFactory.decodeStream(`C_2$a`(it), null, options) }
        exceptionSource.m?.let { throw it }
        var outBitmap =
            checkNotNull(decodedBitmap) { "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format." }
        outBitmap.setDensity(context.resources.displayMetrics.densityDpi)

        if (isFlipped || rotationDegrees > 0) {
            // Apply a matrix transformation if the image needs to be flipped or rotated.
            val matrix = Matrix()
            val cx = outBitmap.width / 2f
            val cy = outBitmap.height / 2f
            if (isFlipped) {
                matrix.postScale(-1f, 1f, cx, cy)
            }
            if (rotationDegrees > 0) {
                matrix.postRotate(rotationDegrees.toFloat(), cx, cy)
            }

            // Normalize the bitmap's origin before drawing the bitmap to the canvas.
            val boundingRect = RectF(0f, 0f, outBitmap.width.toFloat(), outBitmap.height.toFloat())
            // A 400x200 bitmap rotated 90 degrees about (200, 100) maps to left 100, top -100,
            // right 300, bottom 300, and translating by (-100, 100) fits it exactly into a 200x400
            // bitmap.
            matrix.mapRect(boundingRect)
            if (boundingRect.left != 0f || boundingRect.top != 0f) {
                matrix.postTranslate(-boundingRect.left, -boundingRect.top)
            }

            // Draw the bitmap to a canvas.
            val inputBitmap = outBitmap
            // A quarter turn swaps the target's width and height.
            outBitmap = if (rotationDegrees != 90 && rotationDegrees != 270) {
                Bitmap.createBitmap(
                    outBitmap.width, outBitmap.height, outBitmap.config ?: Bitmap.Config.ARGB_8888
                )
            } else {
                Bitmap.createBitmap(
                    outBitmap.height, outBitmap.width, outBitmap.config ?: Bitmap.Config.ARGB_8888
                )
            }
            Canvas(outBitmap).drawBitmap(inputBitmap, matrix, u3.i_2.a)
            inputBitmap.recycle()
        }

        val outDrawable = BitmapDrawable(context.resources, outBitmap)
        // True when either power-of-two sampling or density scaling changed the size from the
        // source's.
        val isSampled = options.inSampleSize > 1 || options.inScaled

        return u3.d_2(outDrawable, isSampled)
    }
}
