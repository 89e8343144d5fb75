package app.text.render

import adjustment.TextDraftModel
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CurvedTextRendererTest {
    @Test
    fun labelBoxIsWidestLinePlusRendererAndLabelPadding() {
        // A straight two-line text with a label padded 30 across and 12 down, drawn as the preview does.
        val text = TextDraftModel()
        text.textUIModel.text.value = "ab\nabcdef"
        text.textUIModel.labelUIModel.width.value = 30f
        text.textUIModel.labelUIModel.height.value = 12f
        val renderer = CurvedTextRenderer(text, Typeface.DEFAULT)
        CurvedTextRenderer.draw(Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)), renderer)

        val widest = renderer.paintFactory.basePaint.measureText("abcdef")
        val contentWidth = Float.fromBits((renderer.contentDimensions shr 32).toInt())
        val contentHeight = Float.fromBits((renderer.contentDimensions and 0xffffffffL).toInt())
        assertEquals(widest, contentWidth, 0.001f)
        // The box reaches 20 px plus half the label padding beyond the text on each side.
        assertEquals(contentWidth + 2 * 20f + 30f, renderer.bounds.width(), 0.001f)
        assertEquals(contentHeight + 2 * 20f + 12f, renderer.bounds.height(), 0.001f)
    }
}
