/*
 * Turns the editor's current project into export-ready settings and hands them to the export
 * screen. run copies the current visual model and resizes its canvas to the chosen resolution and
 * ratio. It rescales sticker, text, watermark and drag data by the same preview-to-export factors.
 * It then fills an OutputFileConfigModel, renders each text overlay to a PNG and writes those
 * paths back into the copied model. prepareExport and finishPrepareExport bracket this work,
 * pending work is awaited, and only then does ExportCompletionContinuation run on the main
 * dispatcher.
 */
package app.editor.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import app.editor.model.OutputFileConfigModel
import adjustment.StickerDraftModel
import adjustment.TextDraftModel
import app.media.resize.AspectRatioCalculator
import app.storage.FileManager
import app.text.render.CurvedTextRenderer
import app.timeline.OverlayItem
import app.timeline.process.DragProcessModel
import app.timeline.process.ScopeModel
import app.state.StateUtils
import app.AppSettings
import app.editor.OverlayController
import com.draranor.editor.data.enums.ConfigOperations
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.OverlayType
import kotlinx.coroutines.Dispatchers
import viewmodel.EditorViewModel
import kotlinx.coroutines.withContext
import java.io.FileOutputStream
import java.util.HashMap

internal class ShowExportContinuation(
    private val viewModel: EditorViewModel
) {
    /**
     * The heavy steps, including bitmap drawing and file writes, run on the caller's dispatcher;
     * only the final hand-off switches to Main.
     */
    suspend fun run() {
        viewModel.prepareExport()

        val listener = viewModel.fileModelRepository.listener
        // Changes below go through newModel, the result of model.copy(); model is read again only
        // for the thumbnail file name.
        val model = listener.current()

        val exportMetaData = viewModel.draftController

        val resolution = exportMetaData.resolution
        val videoFrameRate = exportMetaData.frameRate
        val codeRate = exportMetaData.codeRate

        val newModel = model.copy()
        val modelWatermark = exportMetaData.watermarkDraftModel
        val aspectRatio = newModel.canvasRatioModel
        val ratioIconModel = newModel.originalRatioIconModel

        val videoLongDim = resolution.value
        val widthDefaultRatio = ratioIconModel.ratioW
        val heightDefaultRatio = ratioIconModel.ratioH

        // A ratio width of zero means no ratio is picked (or Original), so the original ratio's
        // width and height are used instead.
        val exportWidth = if (aspectRatio.ratioW.toFloat() == 0f) {
            AspectRatioCalculator.computeDimensions(widthDefaultRatio.toInt(), heightDefaultRatio.toInt(), videoLongDim)
        } else {
            AspectRatioCalculator.computeDimensions(
                aspectRatio.ratioW.toInt(),
                aspectRatio.ratioH.toInt(),
                videoLongDim
            )
        }
        // Both factors must be taken before canvasWidth is overwritten two lines below. Example:
        // canvas 540 wide, player view 360 wide and export width 1080 give scaleLongSide 2.0 and
        // scalePlayerRelative 1.5.
        val scaleLongSide = exportWidth.first / newModel.canvasWidth.toFloat()
        val scalePlayerRelative = newModel.canvasWidth.toFloat() / newModel.playerViewWidth
        newModel.canvasWidth = exportWidth.first
        newModel.canvasHeight = exportWidth.second
        newModel.addOperation(ConfigOperations.ScreenDimensions)

        // Scale overlay positions and sizes from the preview to the export canvas
        newModel.overlayModels.forEach { configOperation ->
            if (configOperation is StickerDraftModel) {
                val overlayItem = configOperation

                // Offsets and scale use both factors, so with 2.0 and 1.5 an offset of (100, 40)
                // becomes (300, 120) and a scale of 0.5 becomes 1.5; offsets are truncated to Int.
                val verticalOffset = overlayItem.offset.value.first * scaleLongSide * scalePlayerRelative
                val horizontalOffset = overlayItem.offset.value.second * scaleLongSide * scalePlayerRelative
                val scale = overlayItem.scale.value * scaleLongSide * scalePlayerRelative

                overlayItem.offset.setValue(
                    Pair(
                        verticalOffset.toInt(),
                        horizontalOffset.toInt()
                    )
                )
                overlayItem.scale.setValue(scale)
            } else if (configOperation is TextDraftModel) {
                val textItem = configOperation
                val verticalOffset = textItem.offset.value.first * scaleLongSide * scalePlayerRelative
                val horizontalOffset =
                    textItem.offset.value.second * scaleLongSide * scalePlayerRelative
                val fontSize = textItem.scale.value * scaleLongSide * scalePlayerRelative
                textItem.offset.setValue(Pair(verticalOffset.toInt(), horizontalOffset.toInt()))
                textItem.scale.setValue(fontSize)
            }
        }

        newModel.updateOverlayModels(newModel.overlayModels)

        // The same product used for the overlays, 3.0 in the example, scales the watermark and is
        // passed to computePosition with the new canvas size.
        val scaleFactor = scalePlayerRelative * scaleLongSide
        if (modelWatermark.enabled && modelWatermark.shouldShowWatermark) {
            val overlayModels = newModel.overlayModels
            val canvasWidth = newModel.canvasWidth
            val canvasHeight = newModel.canvasHeight
            val videoEndTime = newModel.projectDuration
            // Copy the watermark sticker so the export gets its own instance
            val overlayItem = modelWatermark.overlayModel
            // copy() creates new states, so the scale and offset set below apply to the new
            // sticker's own states.
            val stickerDraftModel = overlayItem.copy() as StickerDraftModel
            stickerDraftModel.fileURL = modelWatermark.label
            stickerDraftModel.filePath =
                if (modelWatermark.enabled) "draranor_export_water_mark.png" else ""
            val stickerScale = stickerDraftModel.scale
            stickerScale.setValue(stickerScale.value * scaleFactor)
            stickerDraftModel.offset.setValue(modelWatermark.computePosition(scaleFactor, canvasWidth, canvasHeight))
            // The watermark ends at projectDuration and lasts that long, so it covers the whole
            // project.
            stickerDraftModel.endTime = videoEndTime
            stickerDraftModel.duration = videoEndTime

            overlayModels.add(stickerDraftModel)
            newModel.updateOverlayModels(overlayModels)
        }

        val processList = newModel.transformModels
        for (process in processList) {
            // Only Drag transforms change, and their frame coordinates are multiplied by
            // scaleLongSide alone, without the player-relative factor; the cast relies on the type
            // check.
            if (process.featureTimelineType == FeatureTimelineType.Drag) {
                val dragProcess = process as DragProcessModel
                dragProcess.frameCoordinateX *= scaleLongSide
                dragProcess.frameCoordinateY *= scaleLongSide
            }
        }
        newModel.updateTransformModels(processList)

        val configModel = OutputFileConfigModel()
        configModel.videoFrameRate = videoFrameRate.value
        configModel.resolution = resolution.value
        // Bitrate is canvas area times frame rate times the code rate value; widening to Long
        // keeps the product from overflowing Int, e.g. 1920 × 1080 × 30 = 62,208,000 before the
        // code rate, and the result is then converted with toInt.
        configModel.videoBitrate =
            (newModel.canvasWidth.toLong() * newModel.canvasHeight * videoFrameRate.value * codeRate.value).toInt()
        configModel.thumbFileName = model.fileConfigModels.firstOrNull()?.fileName ?: ""

        val modelControllers = mutableListOf<OverlayItem>()

        // Every overlay that is not a Sticker must be a TextDraftModel, or this cast throws
        // ClassCastException.
        newModel.overlayModels.forEach {
            if (it.featureTimelineType == FeatureTimelineType.Sticker) {
                modelControllers.add(it.copy() as StickerDraftModel)
            } else {
                modelControllers.add(it.copy() as TextDraftModel)
            }
        }
        // Render each text overlay to an image file the exporter can use
        modelControllers.forEach {
            if (it.type == OverlayType.TEXT) {
                val textDraftModel = it as TextDraftModel
                val draftModel = textDraftModel
                val filePath: String
                // Text is drawn only when a session state exists, since fonts come from its
                // fontTypefaces; otherwise fileURL becomes an empty string.
                if (AppSettings.sessionState != null) {
                    val overlayController = AppSettings.sessionState!!
                    val canvasWidth = newModel.canvasWidth
                    val canvasHeight = newModel.canvasHeight
                    val fontList = overlayController.fontTypefaces
                    var filter = fontList.firstOrNull { filterObj -> filterObj.first == draftModel.uuid }

                    // Load fonts
                    if (filter == null || draftModel.textUIModel.fontModelUpdate) {
                        // Entries pair an overlay uuid with a typeface; a stale entry is removed
                        // (remove(null) changes nothing) and a fresh one appended, so last() is
                        // the new entry.
                        fontList.remove(filter)
                        fontList.add(
                            Pair(
                                draftModel.uuid, OverlayController.loadTypeface(draftModel)
                            )
                        )
                        filter = fontList.last()
                    }
                    val font = filter.second
                    val curvedTextRenderer = CurvedTextRenderer(draftModel, font)
                    // The image spans the whole export canvas, so the text keeps its scaled
                    // position within the frame.
                    val bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
                    val textCanvas = Canvas(bitmap)
                    CurvedTextRenderer.draw(textCanvas, curvedTextRenderer)

                    val path = FileManager.getOrCreateFolder("TemporaryImageDirectory/")
                    // Files are named by uuid, so a later export overwrites the same file; PNG is
                    // lossless, so the quality value 50 does not alter it.
                    val imageOutputPath = FileManager.joinPath(path, draftModel.uuid)
                    val stream = FileOutputStream(imageOutputPath)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream)
                    stream.close()
                    filePath = imageOutputPath
                } else {
                    filePath = ""
                }

                // Results go into newModel's own overlay found by uuid, not the copy in
                // modelControllers; first throws if none matches.
                val configOperation = newModel.overlayModels.first{ it.uuid == textDraftModel.uuid} as TextDraftModel

                configOperation.fileURL = filePath
                configOperation.size.setValue(Pair(newModel.canvasWidth, newModel.canvasHeight))
            }
        }
        configModel.visualConfigModel = newModel
        val exportPair = Pair(newModel, configModel)
        // The export screen opens only after finishPrepareExport and awaitPendingWork return.
        viewModel.finishPrepareExport()
        viewModel.awaitPendingWork()
        withContext(Dispatchers.Main) {
            ExportCompletionContinuation(viewModel, exportPair).run()
        }
    }
}
