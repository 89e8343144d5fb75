package app.editor.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import app.editor.model.OutputFileConfigModel
import app.editor.model.StickerSource
import adjustment.StickerDraftModel
import adjustment.TextDraftModel
import app.media.resize.AspectRatioCalculator
import app.storage.FileManager
import app.text.render.CurvedTextRenderer
import app.timeline.OverlayItem
import app.timeline.process.DragProcessModel
import app.timeline.process.ScopeModel
import app.state.StateUtils
import app.util.IdGenerator
import app.AppSettings
import app.editor.OverlayController
import com.draranor.editor.data.enums.ConfigOperations
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.OverlayType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileOutputStream
import java.util.HashMap

/**
 * Builds a copy of the visual config scaled to the export resolution, adds the watermark, renders
 * text overlays to images, then opens the export screen on the main thread.
 */
internal class ShowExportContinuation(
    private val viewModel: EditorViewModel
) {
    suspend fun run() {
        viewModel.prepareExport()

        val listener = viewModel.fileModelRepository.listener
        val model = listener.getVisualConfigModel()

        val exportMetaData = viewModel.exportMetaData

        val resolution = exportMetaData.resolution
        val videoFrameRate = exportMetaData.videoFrameRate
        val codeRate = exportMetaData.codeRate

        // Work on a deep copy so the scaling below leaves the live editor model unchanged; the
        // original `model` is still read later for the thumbnail name.
        val newModel = model.deepCopy()
        val modelWatermark = exportMetaData.watermarkModel
        val aspectRatio = newModel.canvasRatioModel
        val ratioIconModel = newModel.originalRatioIconModel

        val videoLongDim = resolution.value
        val widthDefaultRatio = ratioIconModel.customWidth
        val heightDefaultRatio = ratioIconModel.customHeight

        // A custom width of zero means no custom ratio is set, so the original ratio's width and
        // height are used instead.
        val exportWidth = if (aspectRatio.customWidth.toFloat() == 0f) {
            AspectRatioCalculator.computeDimensions(widthDefaultRatio.toInt(), heightDefaultRatio.toInt(), videoLongDim)
        } else {
            AspectRatioCalculator.computeDimensions(
                aspectRatio.customWidth.toInt(),
                aspectRatio.customHeight.toInt(),
                videoLongDim
            )
        }
        // Both factors must be taken before canvasWidth is overwritten below. Example: canvas 540,
        // export 1080, player view 360 gives scaleLongSide 2.0 and scalePlayerRelative 1.5, so
        // overlays scale by 3.0.
        val scaleLongSide = exportWidth.first / newModel.canvasWidth.toFloat()
        val scalePlayerRelative = newModel.canvasWidth.toFloat() / newModel.playerViewWidth
        newModel.canvasWidth = exportWidth.first
        newModel.canvasHeight = exportWidth.second
        newModel.addOperation(ConfigOperations.ScreenDimensions)

        // Scale overlay positions and sizes from the preview to the export canvas
        newModel.configOperationList.forEach { configOperation ->
            if (configOperation is StickerDraftModel) {
                val overlayItem = configOperation

                // Offsets are truncated to whole pixels after scaling.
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

        newModel.setConfigOperations(newModel.configOperationList)

        val scaleFactor = scalePlayerRelative * scaleLongSide
        // The watermark is added only when it is both enabled and shown.
        if (modelWatermark.watermarkEnabled && modelWatermark.showWatermark) {
            val overlayModels = newModel.configOperationList
            val canvasWidth = newModel.canvasWidth
            val canvasHeight = newModel.canvasHeight
            val videoEndTime = newModel.videoEndTime
            // Copy the watermark sticker so the export gets its own instance
            val overlayItem = modelWatermark.overlayModel
            // Each field is copied, and new states are created, so the scale and offset set below
            // apply to the new sticker's own states.
            val source = StickerSource.copyOf(overlayItem.source)
            val bitmapList = ArrayList(overlayItem.animatedPtsList)
            val frameCount = overlayItem.frameCount
            val duration = overlayItem.duration
            val filePath = overlayItem.filePath
            val fileName = overlayItem.fileName
            val folderPath = overlayItem.folderPath
            val overlayType = overlayItem.overlayType
            val stickerBitmap = HashMap(overlayItem.stickerBitmap)
            val progressState = StateUtils.createState(overlayItem.progress.value)
            val flippedState = StateUtils.createState(overlayItem.isFlipped.value)
            val alphaState = StateUtils.createState(overlayItem.alpha.value)
            val size = overlayItem.size.value
            val sizeState = StateUtils.createState(Pair(size.first, size.second))
            val offset = overlayItem.offset.value
            val offsetState = StateUtils.createState(Pair(offset.first, offset.second))
            val rotationState = StateUtils.createState(overlayItem.rotation.value)
            val scaleState = StateUtils.createState(overlayItem.scale.value)
            val id = IdGenerator.newId("toString(...)")
            val timelineType = overlayItem.timelineType
            val startTime = overlayItem.startTime
            val endTime = overlayItem.endTime
            val layerIndex = overlayItem.layerIndex
            val name = overlayItem.name
            val scopeModel = ScopeModel.copyOf(overlayItem.scopeModel)
            val stickerDraftModel = StickerDraftModel(
                source, bitmapList, frameCount, duration, filePath, fileName, folderPath, overlayType, stickerBitmap,
                progressState, flippedState, alphaState, sizeState, offsetState, rotationState, scaleState, id,
                timelineType, startTime, endTime, layerIndex, name, scopeModel
            )
            stickerDraftModel.filePath = modelWatermark.filePath
            // The file name is set only when a watermark image exists; otherwise it stays empty.
            stickerDraftModel.fileName =
                if (modelWatermark.watermarkImage != null) "draranor_export_water_mark.png" else ""
            val stickerScale = stickerDraftModel.scale
            stickerScale.setValue(stickerScale.value * scaleFactor)
            // The offset is computed from the watermark model for the export canvas size, not
            // scaled from the copied offset.
            stickerDraftModel.offset.setValue(modelWatermark.computeOffset(scaleFactor, canvasWidth, canvasHeight))
            // The watermark spans the whole video.
            stickerDraftModel.endTime = videoEndTime
            stickerDraftModel.duration = videoEndTime

            // Appended last, after all user overlays.
            overlayModels.add(stickerDraftModel)
            newModel.setConfigOperations(overlayModels)
        }

        val processList = newModel.processList
        for (process in processList) {
            if (process.timelineType == FeatureTimelineType.Drag) {
                val dragProcess = process as DragProcessModel
                // Drag positions are scaled by scaleLongSide alone, without the player factor.
                // Example: x 100 on a 540 canvas exported at 1080 becomes 200.
                dragProcess.x *= scaleLongSide
                dragProcess.y *= scaleLongSide
            }
        }
        newModel.updateProcessList(processList)

        val configModel = OutputFileConfigModel(0)
        configModel.videoFrameRate = videoFrameRate.value
        configModel.resolution = resolution.value
        // Width is widened to Long first, so width × height × frame rate is not multiplied in Int.
        // Example: 1920 × 1080 at 30 fps is 62,208,000, then multiplied by the code rate.
        configModel.videoBitrate =
            (newModel.canvasWidth.toLong() * newModel.canvasHeight * videoFrameRate.value * codeRate.value).toInt()
        // Empty when there is no file config.
        configModel.thumbFileName = model.fileConfigList.firstOrNull()?.fileName ?: ""

        val modelControllers = mutableListOf<OverlayItem>()

        // Every operation whose timeline type is not Sticker must be a TextDraftModel, or the cast
        // throws.
        newModel.configOperationList.forEach {
            if (it.timelineType == FeatureTimelineType.Sticker) {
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
                // Without an overlay controller, no image is rendered and the file path stays
                // empty.
                if (AppSettings.overlayController != null) {
                    val overlayController = AppSettings.overlayController!!
                    val canvasWidth = newModel.canvasWidth
                    val canvasHeight = newModel.canvasHeight
                    val fontList = overlayController.fontTypefaces
                    var filter = fontList.firstOrNull { filterObj -> filterObj.first == draftModel.fontName }

                    // Load fonts
                    if (filter == null || draftModel.config.isTimelineFont) {
                        fontList.remove(filter)
                        fontList.add(
                            Pair(
                                draftModel.fontName, OverlayController.loadTypeface(draftModel)
                            )
                        )
                        filter = fontList.last()
                    }
                    val font = filter.second
                    val curvedTextRenderer = CurvedTextRenderer(draftModel, font)
                    // The bitmap covers the full export canvas, so the drawn text keeps canvas
                    // coordinates. This is why the size is later set to the canvas dimensions.
                    val bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
                    val textCanvas = Canvas(bitmap)
                    CurvedTextRenderer.draw(textCanvas, curvedTextRenderer)

                    val path = FileManager.getOrCreateFolder("TemporaryImageDirectory/")
                    val imageOutputPath = FileManager.joinPath(path, draftModel.fontName)
                    val stream = FileOutputStream(imageOutputPath)
                    // PNG is lossless, so the quality value is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream)
                    stream.close()
                    filePath = imageOutputPath
                } else {
                    filePath = ""
                }

                // The result is written to the matching operation in newModel, not to the copy.
                // first throws if no label equals the font name.
                val configOperation = newModel.configOperationList.first{ it.label == textDraftModel.fontName} as TextDraftModel

                configOperation.filePath = filePath
                configOperation.size.setValue(Pair(newModel.canvasWidth, newModel.canvasHeight))
            }
        }
        configModel.visualConfigModel = newModel
        val exportPair = Pair(newModel, configModel)
        // Pending work is awaited before navigating. The navigation runs on the main thread
        // because it drives the UI.
        viewModel.finishPrepareExport()
        viewModel.awaitPendingWork()
        withContext(Dispatchers.Main) {
            ExportCompletionContinuation(viewModel, exportPair).run()
        }
    }
}
