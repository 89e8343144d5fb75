/*
 * Sets up the watermark overlay for export when the watermark is enabled; when it is disabled,
 * nothing changes. Preview and export image assets are resolved through getOrCopyAsset. The
 * overlay points at the preview asset and the label holds the export asset. The preview bitmap's
 * size then sets the overlay's size and scale.
 */
package app.editor.viewmodel

import adjustment.WatermarkDraftModel
import android.content.res.Resources
import app.export2.ExportMetaDataModel
import app.storage.FileManager
import app.AppSettings.scaleDimension as scaledDp
import kotlinx.coroutines.CoroutineScope
import viewmodel.EditorViewModel

class ExportWatermarkUpdateLambda(
    private val exportMetaDataModel: ExportMetaDataModel,
    private val viewModel: EditorViewModel
) {
    operator fun invoke(scope: CoroutineScope) {
        val watermarkDraftModel = exportMetaDataModel.watermarkDraftModel
        val context = viewModel.editorInterface.getContext()
        watermarkDraftModel.overlayModel.let { overlay ->
            if (watermarkDraftModel.enabled) {
                val previewAsset = WatermarkDraftModel.getOrCopyAsset(
                    context,
                    if (watermarkDraftModel.enabled) "draranor_preview_waterMark.png" else ""
                ).toString()
                val exportAsset = WatermarkDraftModel.getOrCopyAsset(
                    context,
                    if (watermarkDraftModel.enabled) "draranor_export_water_mark.png" else ""
                ).toString()
                // The label holds the export asset path, while the overlay displays the preview
                // asset.
                watermarkDraftModel.label = exportAsset
                val scale = overlay.scale
                overlay.fileURL = previewAsset
                previewAsset.split("/")
                overlay.folderPath = ""
                overlay.filePath = if (watermarkDraftModel.enabled) {
                    "draranor_preview_waterMark.png"
                } else {
                    ""
                }
                // The bitmap is loaded from the preview file name; its pixel size drives both the
                // overlay size and the scale.
                FileManager.loadBitmap("", overlay.filePath).let {
                    val width = it.width
                    val height = it.height
                    overlay.size.value = Pair(width, height)
                    // Scale is the scaled 88 dp width in pixels divided by the bitmap width, times
                    // 1.42. For example, a 250 px target and a 500 px bitmap give 0.5 × 1.42 =
                    // 0.71.
                    scale.value =
                        (scaledDp(88f).value * Resources.getSystem().displayMetrics.density / width) * 1.42f
                    // With scale 0.71, a 500x300 bitmap gives a scaled size of (355, 213),
                    // truncated to whole pixels.
                    watermarkDraftModel.scaledSize =
                        Pair(
                            (scale.value * width).toInt(),
                            (scale.value * height).toInt()
                        )
                }
            }
        }
    }
}
