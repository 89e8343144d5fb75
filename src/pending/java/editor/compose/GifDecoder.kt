/*
 * Chooses between two actions by transitionFunctionIndex. Index 0 shows the editor dialog for the
 * current transition model, cancels any running job, prepares export with the watermark size
 * factors, opens the ALL feature view, mutes playback and logs the transition apply-all
 * impression. Any other index decodes a GIF with android.graphics.Movie into a w3.c_2 drawable,
 * using the request parameters to set its bitmap config, repeat count, start and end callbacks and
 * animated transformation.
 */
package editor.compose

import Te.w_2

import android.graphics.Bitmap
import android.graphics.Movie
import android.graphics.Picture

import coil.transform.PixelOpacity

import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents

import app.device.AnalyticsLogger
import app.storage.MediaUtils

class GifDecoder(val owner: Any, val transitionFunctionIndex: Int) : Function0<Any> {
    override fun invoke(): Any {
        return if (transitionFunctionIndex == 0) {
            val viewState = owner as ViewState
            val listener = viewState.editorListener
            val viewModel = viewState.viewModel
            listener.showDialog(viewModel.currentTransitionModel)
            viewModel.apply {
                val job = currentJob
                if (job != null) {
                    job.cancel(null)
                    // Clearing currentJob after cancelling means later code sees no running job
                    // instead of a cancelled one.
                    currentJob = null
                }
            }
            listener.prepareExport()
            listener.setWatermarkPosition(MediaUtils.sizeFactors)
            listener.openFeature(EditorFeatureViewType.ALL)
            listener.setMuted(true)
            AnalyticsLogger.logEvent(
                FirebaseEvents.FEATURE_USAGE_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                FeaturesFieldValuesFB.FEATURE_TRANSITION_APPLY_ALL.featureTitle,
                propagateInHierarchy = true
            )
            Unit
        } else {
            decodeGif(owner as u3.n_2)
        }
    }


    @Suppress("UNCHECKED_CAST")
    private fun decodeGif(decoder: u3.n_2): u3.d_2 {
        val imageSource = decoder.a
        val options = decoder.b

        val bufferedSource = w_2.b(u3.l_2(imageSource.m()))

        val movie = bufferedSource.use { Movie.decodeStream(it.o1()) }
        // The buffered source is closed by use before this check, and a missing movie or one with
        // no positive size fails with IllegalStateException.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            throw IllegalStateException("Failed to decode GIF.")
        }

        // Create the drawable.
        val bitmapConfig = when {
            // An opaque GIF drops to RGB_565 when options.g allows it. HARDWARE becomes ARGB_8888,
            // since the movie's frames are drawn in software.
            movie.isOpaque && options.g -> Bitmap.Config.RGB_565
            options.b == Bitmap.Config.HARDWARE -> Bitmap.Config.ARGB_8888
            else -> options.b
        }
        val scale = options.e
        val parameters = options.l

        val drawable = w3.c_2(movie, bitmapConfig, scale)

        // Extract and apply any animation parameters.
        val repeatCount = parameters.b("coil#repeat_count") as Int? ?: -1
        require(repeatCount >= -1) { "Invalid repeatCount: $repeatCount" }
        drawable.B = repeatCount

        val startCallback = parameters.b("coil#animation_start_callback") as Function0<Unit>?
        val endCallback = parameters.b("coil#animation_end_callback") as Function0<Unit>?
        if (startCallback != null || endCallback != null) {
            val callback = I3.f_2(startCallback, endCallback)
            drawable.p.add(callback)
        }

        val transformation = parameters.b("coil#animated_transformation") as G3.a_2?

        drawable.C = transformation
        val drawableMovie = drawable.l
        // When there is a transformation and a positive movie size, it runs once on a Picture
        // canvas of that size, and the drawable keeps the recording and the returned PixelOpacity.
        // Otherwise those fields are reset to no picture and UNCHANGED.
        if (transformation != null && drawableMovie.width() > 0 && drawableMovie.height() > 0) {
            val picture = Picture()
            val canvas = picture.beginRecording(drawableMovie.width(), drawableMovie.height())
            drawable.E = transformation.a(canvas)
            picture.endRecording()
            drawable.D = picture
            drawable.F = true
        } else {
            drawable.D = null
            drawable.E = PixelOpacity.UNCHANGED
            drawable.F = false
        }
        drawable.invalidateSelf()

        // A GIF is never reported as sampled.
        return u3.d_2(drawable, false)
    }
}
