/*
 * A custom view that draws each overlay item for the current presentation time, then draws the
 * selected sticker on top. Each overlay's offset and minimum scale are multiplied by the dimension
 * factor only while that overlay is drawn, then put back, so the stored values stay unscaled. Text
 * overlays use a typeface looked up by label in the typefaces list. Sticker overlays draw a bitmap
 * cached per frame key in the sticker's own map. Callers set the overlays, typefaces, current time
 * and factor before the view redraws.
 */
package app.editor

import adjustment.StickerDraftModel
import adjustment.TextDraftModel
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import app.device.AnalyticsLogger
import app.storage.FileManager
import app.text.render.CurvedTextRenderer
import app.text.render.StickerRenderer
import app.timeline.OverlayItem
import com.draranor.editor.data.enums.OverlayType
import java.io.File
import java.io.FileInputStream

class OverlayView(
    context: Context
): View(context) {

    var overlays = ArrayList<OverlayItem>()
    var typefaces = ArrayList<Pair<String, Typeface>>()
    /**
     * Presentation time handed to each sticker's getPts to choose its frame key; it is set through
     * setCurrentPts.
     */
    private var currentPts: Long = 0
    var selectedSticker: StickerDraftModel? = null
    private var dimensionFactor = 1f
    fun setCurrentPts(pts: Long) { currentPts = pts }
    fun setDimensionFactor(f1: Float) { dimensionFactor = f1 }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Example: factor 0.5, offset (200, 101) and minScale 2 draw at (100, 50) with minScale 1,
        // because toInt truncates; the old values are restored at the end of the loop body.
        for (overlay in overlays) {
            val oldMinScale = overlay.minScale.value
            overlay.minScale.value *= dimensionFactor
            val oldOffset = overlay.offset.value
            overlay.offset.value = (overlay.offset.value.first*dimensionFactor).toInt() to (overlay.offset.value.second*dimensionFactor).toInt()
            when (overlay.type) {
                OverlayType.TEXT -> {
                    // A missing typeface is only logged as an error, not thrown, and the text
                    // overlay is skipped for this frame.
                    typefaces.find{it.first == overlay.label}?.let { typeface ->
                        CurvedTextRenderer.draw(canvas, CurvedTextRenderer(overlay as TextDraftModel, typeface.second))
                    } ?: Throwable("Found null typeFace").also { e ->
                        AnalyticsLogger.databaseLogger?.logError(e)
                    }
                }
                OverlayType.STATIC_STICKER -> {
                    overlay as StickerDraftModel
                    val frames = overlay.stickerBitmap
                    // Frames are cached by the key from getPts. The first draw at that key
                    // loads the bitmap and later draws reuse it.
                    val time = overlay.getPts(currentPts)
                    if (frames[time] == null) {
                        frames[time] = FileManager.loadBitmap(overlay.folderPath, overlay.filePath)
                    }
                    StickerRenderer(overlay).draw(canvas, frames[time] as Bitmap)
                }
                OverlayType.ANIMATED_STICKER -> {
                    overlay as StickerDraftModel
                    // Unlike static stickers, each frame key decodes its own frame from the
                    // sticker file at that time.
                    val frames = overlay.stickerBitmap
                    val time = overlay.getPts(currentPts)
                    if (frames[time] == null) {
                        val filePath = FileManager.joinPath(
                            FileManager.getOrCreateFolder(overlay.folderPath),
                            overlay.filePath
                        )
                        val thumbnail = FileManager.getStickerFrame(filePath, time)
                        frames[time] = thumbnail

                    }
                    StickerRenderer(overlay).draw(canvas, frames[time] as Bitmap)
                }
                else -> Unit
            }
            overlay.minScale.value = oldMinScale
            overlay.offset.value = oldOffset
        }
        // Drawn after the loop so the selected sticker appears above all overlays; its bitmap is
        // cached under key 0.
        selectedSticker?.let {
            val thumbnail = it.stickerBitmap[0]
            if (thumbnail == null) {
                FileManager.getOrCreateFolder(it.folderPath).also { folder ->
                    val file = File(folder, it.filePath)
                    // A missing file leaves the cache null, so nothing is drawn and the load is
                    // tried again on the next draw.
                    it.stickerBitmap[0] = if (file.exists() && !file.isDirectory) {
                        FileInputStream(file).use { fis -> BitmapFactory.decodeStream(fis) }
                    } else null
                }
            }
            if(it.stickerBitmap[0] != null ) {
                StickerRenderer(it).draw(canvas, it.stickerBitmap[0] as Bitmap)
            }
        }

    }
}
