/*
 * Sets up the shared native export engine from the project's saved output configuration, then
 * sends analytics about the exported project. exportMedia reads the output names from the intent
 * and decodes the output config JSON from the draft JNI wrapper. It then feeds the exporter in a
 * fixed order: video sources with their timeline offsets, output path, size and duration,
 * transitions and trims, volume, transforms, backgrounds, overlays, filters and adjustments, and
 * finally audio sources. A negative code from registering a video or audio source returns at once,
 * before refresh is called. Otherwise it logs a duration bucket and the features used, and returns
 * 0.
 */
package app.export

import adjustment.AdjustmentDraftModel
import adjustment.AudioFileDraftModel
import adjustment.FilterDraftModel
import adjustment.StickerDraftModel
import adjustment.TextDraftModel
import android.content.Context
import android.content.Intent
import app.device.AnalyticsLogger
import app.draft.DraftJniHolder
import app.editor.model.OutputFileConfigModel
import app.editor.model.VisualConfigModel
import app.editor.toolmenu.DefaultStyles.defaultStyle
import app.player.jni.PlayerBridge
import app.serialization.JsonFactory
import app.storage.FileManager
import app.storage.hasBackgroundType
import app.storage.hasFeatureType
import app.timeline.process.BackgroundProcessModel
import app.timeline.process.CropProcessModel
import app.timeline.process.DragProcessModel
import app.timeline.process.FlipProcessModel
import app.timeline.process.RotateProcessModel
import app.timeline.process.ScaleProcessModel
import app.timeline.process.VolumeProcessModel
import com.draranor.editor.data.enums.BackgroundType
import com.draranor.editor.data.enums.BlurType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.FlipTypes
import com.draranor.editor.data.enums.MediaFileType
import com.draranor.editor.data.enums.OverlayType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.editor.data.enums.transition.TransitionType
import com.draranor.iPlayer.jni.export.JniExportWrapper
import export2.ExportEngineListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps per-export state that exportMedia fills in; during setup the instance is stored with its
 * listener in StateHolder.instance.
 */
class TimelineExporter {

    /**
     * context passed to exportMedia
     */
    lateinit var context: Context

    /**
     * Filled from the "outputFileUri" intent extra; it must be present, or the !! in exportMedia
     * throws.
     */
    private var outputFileUri = ""
    /**
     * Filled from the "outputFileName" intent extra and passed to setOutputFileName.
     */
    var outputFileName = ""
    /**
     * Filled from the "outputFilePath" intent extra and passed to setOutputPath.
     */
    var outputFilePath = ""

    /**
     * Visual part of the decoded output config; every timeline list read in exportMedia comes from
     * this object.
     */
    private lateinit var exportConfig : VisualConfigModel
    private lateinit var outputFileConfigModel: OutputFileConfigModel
    /**
     * Copy of projectDuration, read only by the analytics bucket loop, which compares it as
     * microseconds.
     */
    private var exportDuration : Long = 0

    /**
     * Native export wrapper from PlayerBridge; every setting in exportMedia is applied to this one
     * object.
     */
    val exporter : JniExportWrapper = PlayerBridge.exportWrapper

    /**
     * Returns 0 on success or a negative code: -100001 when a video or audio source path is null
     * or empty, -1 when the native side rejects an audio path, or the negative value returned by
     * addExportVideoPath.
     */
    suspend fun exportMedia(
        context: Context,
        intent: Intent,
        service: ExportEngineListener
    ) : Int {
        this.context = context
        // withContext suspends until the main thread has stored the pair, so StateHolder is set
        // before any exporter call below.
        withContext(Dispatchers.Main) {
            StateHolder.instance = Pair(this@TimelineExporter, service)
        }
        // The native exporter reports start, progress and the result to the service's listener.
        exporter.setExportListener(service)
        // Reads the companion flag each time, so changing useHardwareEncoder affects the next
        // export started.
        exporter.encoderType(useHardwareEncoder)
        outputFileName = intent.getStringExtra("outputFileName")!!
        outputFileUri = intent.getStringExtra("outputFileUri")!!
        outputFilePath = intent.getStringExtra("outputFilePath")!!
        // The draft native layer supplies the config as a JSON string; a decode failure throws out
        // of exportMedia before anything is sent to the exporter.
        val outputFileConfigString = DraftJniHolder.jniWrapper.getOutputFileConfigModel()
        outputFileConfigModel =
            JsonFactory.createJson().decodeFromString(OutputFileConfigModel.serializer(),outputFileConfigString)
        exportConfig = outputFileConfigModel.visualConfigModel
        exportDuration = exportConfig.projectDuration

        exporter.setOutputVideoFrameRate(outputFileConfigModel.videoFrameRate)
        exporter.setOutputVideoBitRate(outputFileConfigModel.videoBitrate)
        var time : Long = 0
        var errorCode = 0
        // The labeled run lets return@L1 leave the whole forEach rather than skip one clip;
        // errorCode keeps the value that stopped the loop.
        run L1@ {
            exportConfig.fileConfigModels.forEach { fileConfigModel ->
                val path =
                    if (fileConfigModel.isVideoReversed == true)
                        fileConfigModel.reversedFilePath
                    else
                        fileConfigModel.compressedUri ?: FileManager.getVideoPath(context, fileConfigModel.displayPath)
                // A missing source ends registration with -100001, and no later clips are added.
                if (path.isNullOrEmpty()) {
                    errorCode = -100001
                    return@L1
                } else {
                    errorCode =
                        exporter.addExportVideoPath(
                            path,
                            fileConfigModel.uuid,
                            time
                        )
                    // Example: a clip with fileSeekTime 2000 and trimmedDuration 4000 is
                    // registered at the current timeline time and plays its source from 2000 to
                    // 6000.
                    if (errorCode >= 0) {
                        exporter.updatePlayStartTime(
                            fileConfigModel.uuid,
                            fileConfigModel.fileSeekTime,
                            fileConfigModel.fileSeekTime + fileConfigModel.trimmedDuration,
                            time
                        )

                        // Each clip starts at the sum of the earlier clips' timelineDuration plus
                        // one per earlier clip. Example: durations 5000 and 3000 put clips at 0,
                        // 5001 and 8002.
                        time += fileConfigModel.timelineDuration + 1
                    } else
                        return@L1
                }
            }
        }
        // A failed video source returns here, before any output path, size or effect is set; audio
        // failures are checked separately after the audio loop.
        if(errorCode < 0)
            return errorCode
        exporter.setOutputPath(outputFilePath)
        exporter.setOutputFileName(outputFileName)
        exporter.setOutputFileDimension(
            exportConfig.canvasWidth,
            exportConfig.canvasHeight
        )
        exporter.setOutputDuration(exportConfig.projectDuration)
        // A transition is centered on the clip's endTime. Example: endTime 10000 with
        // transitionDuration 1000 spans 9500 to 10500; clips with TransitionType.NONE add none.
        exportConfig.fileConfigModels.forEach { fileConfigModel ->
            fileConfigModel.transitionProcessModel.let { transitionProcessModel ->
                transitionProcessModel.transitionType.let { transitionType ->
                    if (transitionType != TransitionType.NONE)
                        exporter.addTransition(
                            fileConfigModel.endTime - transitionProcessModel.transitionDuration / 2,
                            fileConfigModel.endTime  + transitionProcessModel.transitionDuration / 2,
                            transitionType.nativeName
                        )
                }
            }
            // Sends the same source range as updatePlayStartTime above, keyed by the clip uuid.
            exporter.setExportTrimPointers(
                fileConfigModel.uuid,
                fileConfigModel.fileSeekTime,
                fileConfigModel.fileSeekTime + fileConfigModel.trimmedDuration
            )
        }
        // Each entry is cast to VolumeProcessModel. When audioExtracted is true it is sent as 0F,
        // otherwise its own volume, for startTime to endTime on the clip named by fileLabel.
        exportConfig.volumeList.forEach { v ->
            val volumeModel = v as VolumeProcessModel
            exporter.setVolume(volumeModel.scopeModel.fileLabel, if(volumeModel.audioExtracted) 0F else volumeModel.volume, volumeModel.startTime, volumeModel.endTime
            )
        }

        // The featureTimelineType picks the cast and the exporter call; an entry whose type does
        // not match its class would throw ClassCastException, and other types are skipped.
        exportConfig.transformModels.forEach { transformModel ->
            when(transformModel.featureTimelineType){
                // Sends the crop frame's left, top, width and height values, plus skew angle and
                // scale, for the time range on the labeled clip.
                FeatureTimelineType.Crop -> (transformModel as CropProcessModel).run {
                    exporter.setOutputCroppedFrameDimension(
                        cropFrameCoordinateLeft.value, cropFrameCoordinateTop.value, cropFrameWidth.value, cropFrameHeight.value,
                        skewAngle, skewScale,
                        startTime, endTime,
                        scopeModel.fileLabel
                    )
                }
                FeatureTimelineType.Scale -> (transformModel as ScaleProcessModel).run {
                    exporter.setOutputFrameScale(
                        scale,
                        startTime,
                        endTime,
                        scopeModel.fileLabel
                    )
                }
                FeatureTimelineType.Flip -> (transformModel as FlipProcessModel).run {
                    exporter.setOutputFrameFlip(
                        frameFlip.value,
                        startTime,
                        endTime,
                        scopeModel.fileLabel
                    )
                }
                FeatureTimelineType.Rotate -> (transformModel as RotateProcessModel).run {
                    exporter.setOutputFrameRotation(
                        rotate,
                        startTime,
                        endTime,
                        scopeModel.fileLabel
                    )
                }
                FeatureTimelineType.Drag -> (transformModel as DragProcessModel).run {
                    exporter.setOutputFrameCoordinates(
                        frameCoordinateX,frameCoordinateY,
                        startTime,
                        endTime,
                        scopeModel.fileLabel
                    )
                }
                else -> {}
            }
        }
        // Only entries of type Background are handled; the inner when picks one exporter call from
        // the background type.
        exportConfig.backgroundModels.forEach { backgroundModel ->
            when(backgroundModel.featureTimelineType){
                FeatureTimelineType.Background -> (backgroundModel as BackgroundProcessModel).run {

                    when (type) {
                        BackgroundType.BG_COLOR -> exporter.setOutputBackgroundColor(
                            color.red, color.green, color.blue, color.alpha, startTime, endTime, scopeModel.fileLabel
                        )

                        // Gradient and pattern files are found under the files dir for folderPath.
                        // When the file is missing, the same time range gets the color 0,0,0,0
                        // instead.
                        BackgroundType.BG_GRADIENT -> gradient.run {
                            val path = FileManager.getOrCreateFilesDir(context, folderPath)
                            if(FileManager.fileExists(path, filePath)) {
                                val p = FileManager.joinPath(path, filePath)
                                exporter.setOutputBackgroundImage(
                                    p,
                                    startTime,
                                    endTime,
                                    blur.density,
                                    blur.type.key,
                                    blur.threshold,
                                    blur.redChannelDensity,
                                    blur.greenChannelDensity,
                                    blur.blueChannelDensity,
                                    blur.direction, scopeModel.fileLabel
                                )
                            }else
                                exporter.setOutputBackgroundColor(
                                    0,0,0,0, startTime, endTime, scopeModel.fileLabel
                                )
                        }

                        BackgroundType.BG_PATTERN -> pattern.run {
                            val path = FileManager.getOrCreateFilesDir(context, folderPath)
                            val p = FileManager.joinPath(path, filePath)
                            if(FileManager.fileExists(path, filePath))
                                exporter.setOutputBackgroundImage(
                                    p, startTime, endTime, blur.density, blur.type.key, blur.threshold, blur.redChannelDensity,
                                    blur.greenChannelDensity, blur.blueChannelDensity, blur.direction, scopeModel.fileLabel
                                )
                            else
                                exporter.setOutputBackgroundColor(
                                    0,0,0,0, startTime, endTime, scopeModel.fileLabel
                                )
                        }

                        // The image is sent through FileManager.cacheImage as JPEG, and filePath
                        // must be non-null or the !! throws.
                        BackgroundType.BG_IMAGE -> image.run {
                            exporter.setOutputBackgroundImage(
                                FileManager.cacheImage(filePath!!, MediaFileType.JPEG), startTime, endTime, blur.density, blur.type.key, blur.threshold, blur.redChannelDensity,
                                blur.greenChannelDensity, blur.blueChannelDensity, blur.direction, scopeModel.fileLabel
                            )
                        }

                        // A frame background sends only the blur settings and the time range, with
                        // no image or color.
                        BackgroundType.BG_FRAME -> exporter.setOutputBackgroundAvFrame(
                            startTime, endTime, blur.density, blur.type.key, blur.threshold, blur.redChannelDensity,
                            blur.greenChannelDensity, blur.blueChannelDensity, blur.direction, scopeModel.fileLabel
                        )
                    }
                }
                else -> {}
            }
        }
        // overlay index, counted for every text and sticker
        var no = 0
        // Overlays are numbered in list order. Text increments inside the call and a sticker
        // before its when, so both start at 1, and a sticker of an unhandled type still uses up a
        // number. Example: text, sticker, text gives 1, 2, 3.
        exportConfig.overlayModels.forEach { overlayModel ->
            when(overlayModel.featureTimelineType){
                // Text is sent at offset 0,0 with rotation 0, scale 1 and no flip; only its size
                // and file come from the model.
                FeatureTimelineType.Text -> (overlayModel as TextDraftModel).run {
                    exporter.setOutputOverlay(
                        ++no,
                        fileURL,
                        size.value.first, size.value.second,
                        0, 0,
                        0F,
                        1F,
                        false,
                        startTime, endTime
                    )
                }
                // Stickers send their own offset, rotation, scale and flip; static and animated
                // ones use different exporter calls.
                FeatureTimelineType.Sticker -> (overlayModel as StickerDraftModel).run {
                    no++
                    when(type){
                        OverlayType.STATIC_STICKER ->
                            exporter.setOutputOverlay(
                                no,
                                fileURL,
                                size.value.first, size.value.second,
                                offset.value.first, offset.value.second,
                                rotation.value,
                                scale.value,
                                isFlipped.value,
                                startTime, endTime
                            )
                        OverlayType.ANIMATED_STICKER ->
                            exporter.setOutputAnimatedOverlay(
                                no,
                                fileURL,
                                size.value.first, size.value.second,
                                offset.value.first, offset.value.second,
                                rotation.value,
                                scale.value,
                                isFlipped.value,
                                startTime, endTime
                            )
                        else -> {}
                    }
                }
                else -> {}
            }
        }
        exportConfig.filterAdjustList.forEach { filterAdjustModel ->
            when(filterAdjustModel.featureTimelineType){
                FeatureTimelineType.Filter -> (filterAdjustModel as FilterDraftModel).run {
                    // The filter file path is the files dir for folderPath joined with filePath,
                    // sent with the intensity for the labeled clip.
                    val path = FileManager.joinPath(FileManager.getOrCreateFilesDir(context, filterAdjustModel.folderPath),filterAdjustModel.filePath)
                    exporter.setOutputFilter(
                        uuid,
                        path,
                        filterIntensity,
                        startTime,
                        endTime,
                        this.scopeModel.fileLabel
                    )
                }
                FeatureTimelineType.Adjust -> (filterAdjustModel as AdjustmentDraftModel).run {
                    // The same uuid keys setOutputAdjustment, setToneCurve and every setHsl call,
                    // so all three apply to one adjustment entry.
                    val adjustId = this.uuid
                    exporter.setOutputAdjustment(
                        adjustId,
                        brightness.value,
                        contrast.value,
                        hue.value,
                        saturation.value,
                        sharpness.value,
                        temperature.value,
                        vignette.value,
                        grain.value,
                        startTime, endTime, this.scopeModel.fileLabel
                    )
                    // Eight arrays are sent as x and y point lists for the rgb, red, green and
                    // blue curves, in that order.
                    toneCurveModel.value.let { tcm ->
                        exporter.setToneCurve(adjustId,tcm.rgbCurvex.toIntArray(), tcm.rgbCurvey.toIntArray(), tcm.redCurvex.toIntArray(), tcm.redCurvey.toIntArray(), tcm.greenCurvex.toIntArray(), tcm.greenCurvey.toIntArray(), tcm.blueCurvex.toIntArray(), tcm.blueCurvey.toIntArray())
                    }
                    // setHsl is called once per entry of the hsl list, in list order.
                    hslModel.value.let { hm ->
                        hm.hsl.forEach { hd ->
                            exporter.setHsl(adjustId,hd.hue.value, hd.saturation.value, hd.lightness.value)
                        }
                    }
                }
                else -> {}
            }
        }
        // Same early-exit pattern as L1. fileModel.filePath must be non-null, an empty resolved
        // path gives -100001, and a negative native result is replaced by -1.
        run L2@ {
            exportConfig.audioModelList.forEach { audioFileDraftModel ->
                when(audioFileDraftModel.featureTimelineType){
                    FeatureTimelineType.Audio -> (audioFileDraftModel as AudioFileDraftModel).run {
                        val path = FileManager.getVideoPath(context, fileModel.filePath!!)
                        if(path.isNotEmpty()) {
                            if (exporter.addExportAudioPath(path, uuid, startTime) < 0) {
                                errorCode = -1
                                return@L2
                            }else{
                                // The trim range comes from getTrimRange; its first and second
                                // values are the source start and end, placed at startTime with
                                // the entry's volume.
                                exporter.updateAudioFileTimeStamp(
                                    uuid,
                                    this.getTrimRange().first,
                                    this.getTrimRange().second,
                                    startTime,
                                    volume.toFloat()
                                )
                            }
                        }else {
                            errorCode = -100001
                            return@L2
                        }
                    }
                    else -> {}
                }
            }
        }

        // An audio failure returns here, so refresh is never called for that export.
        if(errorCode < 0)
            return errorCode
        // Called only after every source and setting above has been sent.
        exporter.refresh()

        //logging export video duration, bucketed in steps of 5 minutes
        var durationType = "<=_"
        // Chooses the smallest multiple of 5 minutes, from 5 to 995, that holds exportDuration.
        // Example: 12 minutes is 720,000,000, which first fits at step 3 and gives
        // "<=_15_MINUTES". Anything longer keeps "<=_".
        for (step in 1 until 200) {
            val minutes = step * 5L
            if (exportDuration <= 60 * minutes * 1000000) {
                durationType = "<=_" + minutes + "_MINUTES"
                break
            }
        }
        AnalyticsLogger.logEvent2(
            FirebaseEvents.EXPORTED_VIDEO_DURATION_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            durationType,
            true
        )

        // Filled by the checks below; each entry is sent as its own analytics event.
        val usedFeatures = mutableListOf<EditorFeatureViewType>()

        //output ratio
        if (exportConfig.canvasRatioModel != defaultStyle) {
            // Added when the canvas ratio model is not equal to defaultStyle.
            usedFeatures.add(EditorFeatureViewType.RATIO)
        }


        //rotation
        var rotateIndex = exportConfig.transformModels.indexOfFirst {
            it.featureTimelineType == FeatureTimelineType.Rotate && (it as RotateProcessModel).rotate != 0F
        }

        //scale
        rotateIndex = exportConfig.transformModels.indexOfFirst {
            it.featureTimelineType == FeatureTimelineType.Scale && (it as ScaleProcessModel).scale != 1F
        }

        //flip
        rotateIndex = exportConfig.transformModels.indexOfFirst {
            it.featureTimelineType == FeatureTimelineType.Flip && (it as FlipProcessModel).frameFlip != FlipTypes.NONE
        }

        //crop
        rotateIndex = exportConfig.transformModels.indexOfFirst {
            // A crop counts when its frame width or height differs from the source file's size,
            // matched by file uuid to fileLabel; a crop with no matching file does not count.
            it.featureTimelineType == FeatureTimelineType.Crop && (it as CropProcessModel).run {
                val fileModel = exportConfig.fileConfigModels.find { m -> m.uuid == scopeModel.fileLabel }
                (fileModel != null && (fileModel.fileWidth.toFloat() != cropFrameWidth.value || fileModel.fileHeight.toFloat() != cropFrameHeight.value))
            }
        }
        // The index checked here is the last indexOfFirst result assigned, from the crop search.
        if (rotateIndex >= 0) {
            usedFeatures.add(EditorFeatureViewType.CROP)
        }

        //background
        with(exportConfig.backgroundModels) {
            //color
            if (hasBackgroundType(this, BackgroundType.BG_COLOR)) {
                // hasBackgroundType checks the receiver, backgroundModels, for the given
                // background type.
                usedFeatures.add(EditorFeatureViewType.BgCOLOR)
            }

            //gradient
            if (hasBackgroundType(this, BackgroundType.BG_GRADIENT)) {
                usedFeatures.add(EditorFeatureViewType.BgCOLOR)
            }

            //pattern
            if (hasBackgroundType(this, BackgroundType.BG_PATTERN)) {
                usedFeatures.add(EditorFeatureViewType.BgPATTERN)
            }

            //image
            if (hasBackgroundType(this, BackgroundType.BG_IMAGE)) {
                usedFeatures.add(EditorFeatureViewType.BgIMAGE)
            }

            //visual frame
            if (hasBackgroundType(this, BackgroundType.BG_FRAME)) {
                usedFeatures.add(EditorFeatureViewType.BgIMAGE)
            }

            //blur
            if (any { bgProcessModel -> (bgProcessModel as BackgroundProcessModel).blur.type != BlurType.NoBlur }) {
                // Added when any background's blur type is not NoBlur; every entry is cast to
                // BackgroundProcessModel for this check.
                usedFeatures.add(EditorFeatureViewType.BgBLUR)
            }
        }

        //audio
        if (hasFeatureType(exportConfig.audioModelList, FeatureTimelineType.Audio)) {
            // Added when audioModelList has any entry of type Audio, whether or not its path was
            // used above.
            usedFeatures.add(EditorFeatureViewType.AUDIO)
        }

        //text&sticker
        with(exportConfig.overlayModels) {
            //text
            if (hasFeatureType(this, FeatureTimelineType.Text)) {
                // hasFeatureType checks the receiver, overlayModels, for the given timeline type.
                usedFeatures.add(EditorFeatureViewType.TEXT)
            }

            //sticker
            if (hasFeatureType(this, FeatureTimelineType.Sticker)) {
                usedFeatures.add(EditorFeatureViewType.STICKER)
            }
        }

        //filter&adjustment
        with(exportConfig.filterAdjustList) {
            //filter
            if (hasFeatureType(this, FeatureTimelineType.Filter)) {
                // Added when filterAdjustList holds any Filter entry.
                usedFeatures.add(EditorFeatureViewType.FILTER)
            }
            //adjust
            if (hasFeatureType(this, FeatureTimelineType.Adjust)) {
                // Added when filterAdjustList holds any Adjust entry.
                usedFeatures.add(EditorFeatureViewType.ADJUST)
            }
        }

        //volume
        if (exportConfig.volumeList.any { volumeProcessModel -> (volumeProcessModel as VolumeProcessModel).volume != 100f }) {
            // Volume counts as used when any entry is not exactly 100f. Example: 80f adds VOLUME,
            // and 100f alone does not.
            usedFeatures.add(EditorFeatureViewType.VOLUME)
        }

        //transition
        if (exportConfig.fileConfigModels.any { ffileConfigModel -> ffileConfigModel.transitionProcessModel.transitionType != TransitionType.NONE }) {
            // Added when any clip has a transition type other than NONE.
            usedFeatures.add(EditorFeatureViewType.TRANSITION)
        }

        //send events to firebase analytics
        for (usedFeature in usedFeatures) {
            // Each feature is logged as its featureTitle with "_by" appended, under the export
            // features event.
            AnalyticsLogger.logEvent2(
                FirebaseEvents.EXPORTED_VIDEO_FEATURES_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                usedFeature.logKey.featureTitle + "_by",
                true
            )
        }
        // Reached only after every source was registered, refresh ran and the analytics events
        // were sent.
        return 0
    }

    companion object{
        /**
         * Read at the start of each exportMedia call and passed to encoderType.
         */
        var useHardwareEncoder = true

        // Set when the editor hands a project to the export screen.
        var isExporting = false
    }
}
