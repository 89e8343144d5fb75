/*
 * Draws one sticker bitmap onto a canvas, placed at the canvas center plus the sticker's offset,
 * then rotated, scaled and optionally mirrored around that point.
 */
package app.text.render

import adjustment.StickerDraftModel
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

class StickerRenderer (private val sticker: StickerDraftModel){
    fun draw(canvas: Canvas, bitmap: Bitmap) {
        canvas.save()
        // Translating first makes the sticker center the origin, so the rotate and scale below
        // pivot on that point.
        canvas.translate((canvas.width / 2 + sticker.offset.value.first).toFloat(), (canvas.height/2 + sticker.offset.value.second).toFloat())
        canvas.rotate(sticker.rotation.value,0f,0f)
        canvas.scale(sticker.scale.value,sticker.scale.value,0f,0f)
        val width = sticker.size.value.first
        val height = sticker.size.value.second
        if(sticker.isFlipped.value) {
            val matrix = Matrix()
            // Mirroring about x = 0 puts the bitmap at -width..0. The post-translate by half the
            // bitmap width recenters it horizontally and shifts it up by half its height.
            matrix.preScale(-1f, 1f)
            matrix.postTranslate(
                (bitmap.width / 2).toFloat(),
                -((bitmap.height / 2).toFloat())
            )
            canvas.drawBitmap(bitmap, matrix, null)
        }else{
            // This branch centers by sticker.size, while the flipped branch centers by the
            // bitmap's own size.
            canvas.drawBitmap(bitmap, -((width / 2).toFloat()), -((height / 2).toFloat()), null)
        }
        // Undoes every transform since save(), so later drawing on this canvas is unaffected.
        canvas.restore()
    }
}
