/*
 * Applies a loaded visual config to the native player through PlayerBridge, with the player lock
 * and the processing-info lock held for the whole run. After the cancellation check it reports
 * loading, loads the config, and then runs one section for each operation found in
 * configOperationList, in a fixed order: screen size, volume, clips and transitions, transforms,
 * backgrounds, filters and adjustments, and audio. Most native calls first check
 * PlayerBridge.initialized; when that is false the call is skipped and an error naming the current
 * method is logged. After the sections it refreshes the display, reports success, releases both
 * locks in a finally block and then calls onFinished. An exception thrown while applying still
 * releases the locks, but it skips the success report and onFinished.
 */
package app.editor.controller

import app.editor.model.VisualConfigModel
import android.util.Log
import app.storage.FileManager
import app.player.jni.PlayerBridge
import app.player.jni.addVideoPath
import app.player.jni.setBackgroundColor
import app.player.jni.setBackgroundImage
import app.player.jni.setScreenDimensions
import app.timeline.process.BackgroundProcessModel
import app.timeline.process.CropProcessModel
import app.timeline.process.DragProcessModel
import app.timeline.process.FlipProcessModel
import app.timeline.process.RotateProcessModel
import app.timeline.process.ScaleProcessModel
import app.timeline.process.VolumeProcessModel
import adjustment.AdjustmentDraftModel
import adjustment.AudioFileDraftModel
import adjustment.FilterDraftModel

import com.draranor.editor.data.enums.BackgroundType
import com.draranor.editor.data.enums.ConfigOperations
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.MediaFileType
import com.draranor.editor.data.enums.transition.TransitionType

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Loads the config and pushes every changed part of it to the native player
 * while the player and its processing info are locked.
 */
suspend fun CoroutineScope.applyConfigCoroutine(
    host: TimelineEditor,
    onStateChanged: (LoadingState) -> Unit,
    onFinished: () -> Unit,
    configLoader: suspend () -> VisualConfigModel?,
) {
        // The player lock is taken first and the processing-info lock second. Each exit path below
        // releases them in the reverse order, and this happens before the cancellation check, so
        // the early returns must release both locks themselves.
        PlayerBridge.lockPlayer()
        PlayerBridge.wrapper.lockProcessingInfoModification()

        // A scope cancelled before loading (a later apply replaced it, and may have reported
        // success already) releases the locks, calls onFinished and leaves the state as it is.
        if (!isActive) {
            PlayerBridge.wrapper.unlockProcessingInfoModification()
            PlayerBridge.unlockPlayer()
            onFinished.invoke()
            return
        }
        // Loading is reported only after the scope is known to be active, so a cancelled run never
        // reports any state.
        onStateChanged(LoadingState.loading)
        // Any exception from configLoader turns into null, so a failed load and a load that
        // returns no config follow the same path.
        val data = try {
            configLoader()
        } catch (e: Exception) {
            null
        }

        // With no config nothing is sent to the player: both locks are released, onFinished runs,
        // and no success is reported.
        if (data == null) {
            PlayerBridge.wrapper.unlockProcessingInfoModification()
            PlayerBridge.unlockPlayer()
            onFinished.invoke()
            return
        }

        // The operation list picks which sections run. A section whose operation is missing leaves
        // that part of the player untouched, so a partial update only needs to list what changed.
        val configOperation = data.configOperationList
        try {
        if (configOperation.contains(ConfigOperations.ScreenDimensions)) {
            // The canvas width and height are sent as they are, with no check for zero here; only
            // the gradient background below checks for a zero size.
            PlayerBridge.setScreenDimensions(
                (data.canvasWidth),
                (data.canvasHeight)
            )
        }
        if (configOperation.contains(ConfigOperations.Volume)) {
            // The volume is keyed by the clip's scopeModel.fileId. Casting each entry to
            // VolumeProcessModel means an entry of any other type throws, which the finally block
            // handles by releasing the locks.
            data.volumeList.forEach { model ->
                val uuid = (model as VolumeProcessModel).scopeModel.fileId
                var volume: Float = model.volume
                // A clip whose audio was extracted is muted, presumably because that audio now
                // plays as a separate track. For example, volume 0.8 with audioExtracted set is
                // sent as 0.0.
                if (model.audioExtracted) volume = 0.0f
                if (PlayerBridge.initialized) {
                    PlayerBridge.wrapper.setVolume(uuid, volume)
                } else {
                    Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                }
            }
        }
        if (configOperation.contains(ConfigOperations.Speed)) {
            // speed changes need no native update here
        }
        if (configOperation.contains(ConfigOperations.FileModelUpdated)) {
            // This is the running timeline offset. Each clip that is registered starts at the
            // current value, which then moves forward by the clip's timelineDuration plus 1.
            var timeStamp = 0L
            // This collects the uuids registered in this pass and is handed to removeInactiveVideo
            // after the loop.
            val activeVideos = mutableListOf<String>()
            // Transitions are cleared first and then added again from the clip list, so each pass
            // rebuilds the whole set rather than adding to it.
            PlayerBridge.wrapper.clearTransitionList()

            data.fileConfigModels.forEach { model ->
                var result = -1
                // A uuid that already has a video decoder counts as registered (result 0) and is
                // not added again. When the bridge is not initialized the value is false, so the
                // clip goes through addVideoPath instead.
                val decoderAvailable = if (PlayerBridge.initialized) {
                    PlayerBridge.wrapper.isVideoDecoderAvailable(model.uuid)
                } else {
                    Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                    false
                }
                if (decoderAvailable) {
                    result = 0
                } else {
                    // The clip's displayPath is resolved to a file path through the editor's
                    // context before it is handed to the native side.
                    val path = FileManager.getVideoPath(host.editorInterface.getContext(), model.displayPath)
                    // addVideoPath returns a status, and only 0 counts as success. Any other value
                    // leaves the clip out of the timeline offset, the active list and the
                    // transitions.
                    result = PlayerBridge.addVideoPath(path, model.uuid, timeStamp)
                }
                if (result == 0) {
                    if (PlayerBridge.initialized) {
                        // The clip plays from startTime to startTime plus trimmedDuration, placed
                        // at the current offset. For example, startTime 2000 and trimmedDuration
                        // 3000 play the source range 2000 to 5000.
                        PlayerBridge.wrapper.updatePlayStartTime(
                            model.uuid,
                            model.startTime,
                            model.startTime + model.trimmedDuration,
                            timeStamp
                        )
                    } else {
                        Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                    }
                    // For example, two clips with timelineDuration 5000 and 3000 are placed at
                    // offsets 0 and 5001, and a third clip would start at 8002. A clip that fails
                    // to register does not move the offset.
                    timeStamp += model.timelineDuration
                    timeStamp += 1
                    activeVideos.add(model.uuid)

                    val type = model.transitionProcessModel
                    // The transition is centred on the clip's endTime. With endTime 5000 and
                    // transitionDuration 1000 it runs from 4500 to 5500 and is passed by its
                    // nativeName.
                    if (type.transitionType != TransitionType.NONE) {
                        PlayerBridge.wrapper.addTransition(
                            (model.endTime - (type.transitionDuration / 2)),
                            (model.endTime + (type.transitionDuration / 2)),
                            type.transitionType.nativeName
                        )
                    }
                }
            }
            if (PlayerBridge.initialized) {
                // Only the uuids registered in this pass are listed. A clip skipped because of a
                // failed add is missing from the list.
                PlayerBridge.wrapper.removeInactiveVideo(activeVideos)
            } else {
                Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
            }
        }
        if (configOperation.contains(ConfigOperations.Transform)) {
            if (PlayerBridge.initialized) {
                // The transform list is cleared before the loop, so the transforms sent below
                // replace all earlier ones instead of adding to them.
                PlayerBridge.wrapper.clearTransformationFromList()
            } else {
                Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
            }
            data.transformModels.forEach { transform ->
                when (transform.featureTimelineType) {
                    FeatureTimelineType.Crop -> {
                        val transformModel = (transform as CropProcessModel)
                        // The crop frame values are read through .value and converted to Float.
                        // The skew angle, skew scale and time range are passed as they are.
                        val cropFrameCoordinateLeft =
                            transformModel.cropFrameCoordinateLeft.value.toFloat()
                        val cropFrameCoordinateTop =
                            transformModel.cropFrameCoordinateTop.value.toFloat()
                        val cropFrameWidth = transformModel.cropFrameWidth.value.toFloat()
                        val cropFrameHeight = transformModel.cropFrameHeight.value.toFloat()
                        val skewAngle = transformModel.skewAngle
                        val skewScale = transformModel.skewScale
                        val startTime = transformModel.startTime
                        val endTime = transformModel.endTime
                        val tag = transformModel.scopeModel.fileId
                        if (PlayerBridge.initialized) {
                            PlayerBridge.wrapper.setCroppedFrameDimensions(cropFrameCoordinateLeft, cropFrameCoordinateTop, cropFrameWidth, cropFrameHeight, skewAngle, skewScale, startTime, endTime, tag)
                        } else {
                            Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                        }
                    }
                    FeatureTimelineType.Scale -> {
                        val scale = (transform as ScaleProcessModel).scale
                        val startTime = transform.startTime
                        val endTime = transform.endTime
                        val tag = transform.scopeModel.fileId
                        if (PlayerBridge.initialized) {
                            PlayerBridge.wrapper.setFrameScale(scale, startTime, endTime, tag)
                        } else {
                            Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                        }
                    }
                    FeatureTimelineType.Flip -> {
                        // frameFlip is a holder, and its current value is read when the call is
                        // made below.
                        val isFlipped = (transform as FlipProcessModel).frameFlip
                        val startTime = transform.startTime
                        val endTime = transform.endTime
                        val tag = transform.scopeModel.fileId
                        if (PlayerBridge.initialized) {
                            PlayerBridge.wrapper.setFrameFlip(isFlipped.value, startTime, endTime, tag)
                        } else {
                            Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                        }
                    }
                    FeatureTimelineType.Rotate -> {
                        val rotation = (transform as RotateProcessModel).rotate
                        val startTime = transform.startTime
                        val endTime = transform.endTime
                        val tag = transform.scopeModel.fileId
                        if (PlayerBridge.initialized) {
                            PlayerBridge.wrapper.setFrameRotation(rotation, startTime, endTime, tag)
                        } else {
                            Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                        }
                    }
                    FeatureTimelineType.Drag -> {
                        // The drag position is sent as X and Y frame coordinates, limited to the
                        // transform's time range.
                        val frameCoordinateX = (transform as DragProcessModel).frameCoordinateX
                        val frameCoordinateY = transform.frameCoordinateY
                        val startTime = transform.startTime
                        val endTime = transform.endTime
                        val tag = transform.scopeModel.fileId
                        if (PlayerBridge.initialized) {
                            PlayerBridge.wrapper.setFrameCoordinates(frameCoordinateX, frameCoordinateY, startTime, endTime, tag)
                        } else {
                            Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                        }
                    }
                    else -> {
                        // other timeline types carry no transform
                    }
                }
            }
        }
        if (configOperation.contains(ConfigOperations.Background)) {
            if (PlayerBridge.initialized) {
                // Backgrounds are cleared first and then rebuilt from backgroundModels, the same
                // as transforms.
                PlayerBridge.wrapper.clearBackgroundFromList()
            } else {
                Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
            }
            data.backgroundModels.forEach { background ->
                background as BackgroundProcessModel
                when (background.type) {
                    BackgroundType.BG_COLOR -> {
                        // The colour goes through the setBackgroundColor helper as separate red,
                        // green, blue and alpha channels, with no initialized check at this point.
                        setBackgroundColor(background.color.red, background.color.green, background.color.blue, background.color.alpha, background.startTime, background.endTime, background.scopeModel.fileId)
                    }
                    BackgroundType.BG_PATTERN -> {
                        // The pattern folder is created if it is missing, and the full path is
                        // joined from it and the pattern's fileURL.
                        val patternFolder = FileManager.getOrCreateFolder(background.pattern.folderPath)
                        val fullPath = FileManager.joinPath(patternFolder, background.pattern.fileURL)

                        // If the pattern file is missing, the range gets a fully transparent
                        // colour (all four channels 0) for the same clip, so the range still has a
                        // background entry.
                        if (FileManager.fileExists(patternFolder, background.pattern.fileURL)) {
                            setBackgroundImage(fullPath,
                                background.startTime,
                                background.endTime,
                                background.blur.density,
                                background.blur.type.key,
                                background.blur.threshold,
                                background.blur.direction,
                                background.blur.redChannelDensity,
                                background.blur.greenChannelDensity,
                                background.blur.blueChannelDensity,
                                background.scopeModel.fileId
                            )
                        } else {
                            setBackgroundColor(0, 0, 0, 0, background.startTime, background.endTime, background.scopeModel.fileId)
                        }
                    }
                    BackgroundType.BG_FRAME -> {
                        if (PlayerBridge.initialized) {
                            // No image path is passed here. The background comes from a video
                            // frame on the native side, with the same blur settings as the image
                            // backgrounds.
                            PlayerBridge.wrapper.setBackgroundAvFrame(background.startTime,
                                background.endTime,
                                background.blur.density,
                                background.blur.type.key,
                                background.blur.threshold,
                                background.blur.direction,
                                background.blur.redChannelDensity,
                                background.blur.greenChannelDensity,
                                background.blur.blueChannelDensity,
                                background.scopeModel.fileId
                            )
                        } else {
                            Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                        }
                    }
                    BackgroundType.BG_IMAGE -> {
                        // fileUri is required (!!). The image is cached as a JPEG, and the path
                        // that cacheImage returns is what the player loads.
                        val path = FileManager.cacheImage(
                            background.image.fileUri!!, MediaFileType.JPEG
                        )
                        setBackgroundImage(
                            path,
                            background.startTime,
                            background.endTime,
                            background.blur.density,
                            background.blur.type.key,
                            background.blur.threshold,
                            background.blur.direction,
                            background.blur.redChannelDensity,
                            background.blur.greenChannelDensity,
                            background.blur.blueChannelDensity,
                            background.scopeModel.fileId
                        )
                    }
                    BackgroundType.BG_GRADIENT -> {
                        // The gradient is drawn at the canvas size. A zero width or height skips
                        // drawing, because Bitmap.createBitmap rejects sizes of zero or less.
                        val width = data.canvasWidth
                        val height = data.canvasHeight
                        // An id of -1 skips drawing, but a gradient file written on an earlier
                        // pass is still used below if it exists.
                        if (background.gradient.id != -1 && width != 0 && height != 0) {
                            val fileFolder = FileManager.getOrCreateFolder(background.gradient.folderPath)
                            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            val paint = Paint()
                            // There are two stops, so the gradient must have exactly two colours.
                            // LinearGradient rejects colour and position arrays of different
                            // lengths.
                            val positions = floatArrayOf(0f, 1f) // Relative positions of colors (0 - start, 1 - end)
                            val colors = background.gradient.colors.map { it.toInt() }.toIntArray()
                            // The gradient runs diagonally from the top-left corner to the
                            // bottom-right corner. On a 1080 by 1920 canvas it goes from (0, 0) to
                            // (1080, 1920), and CLAMP keeps the end colours beyond the stops.
                            val shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), colors, positions, Shader.TileMode.CLAMP)
                            paint.setShader(shader)
                            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
                            val outputStream = ByteArrayOutputStream()
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                            val byteArray = outputStream.toByteArray()
                            // The PNG bytes overwrite the file named by fileURL in the gradient
                            // folder. fileURL is required (!!) whenever a gradient is drawn.
                            FileManager.writeBytesToFile(fileFolder, background.gradient.fileURL!!, byteArray)
                        }
                        val fileFolder = FileManager.getOrCreateFolder(background.gradient.folderPath)
                        // The check for an existing file covers both cases: a file drawn just now
                        // and one left from before. If there is no file, the same transparent
                        // fallback as the pattern case is used.
                        if (FileManager.fileExists(fileFolder, background.gradient.fileURL!!)) {
                            setBackgroundImage(background.gradient.filePath!!,
                                background.startTime,
                                background.endTime,
                                background.blur.density,
                                background.blur.type.key,
                                background.blur.threshold,
                                background.blur.direction,
                                background.blur.redChannelDensity,
                                background.blur.greenChannelDensity,
                                background.blur.blueChannelDensity,
                                background.scopeModel.fileId
                            )
                        } else {
                            setBackgroundColor(0, 0, 0, 0, background.startTime, background.endTime, background.scopeModel.fileId)
                        }
                    }
                }
            }
        }
        if (configOperation.contains(ConfigOperations.FilterAdjust)) {
            if (PlayerBridge.initialized) {
                // Filters and adjustments share a single native list, which is cleared and then
                // filled again from filterAdjustList.
                PlayerBridge.wrapper.clearFilterAdjustFromList()
            } else {
                Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
            }
            data.filterAdjustList.forEach { filterAdjust ->
                when(filterAdjust.featureTimelineType) {
                    FeatureTimelineType.Filter -> {
                        filterAdjust as FilterDraftModel
                        // The filter file is looked up in its folder, which is created if missing.
                        // A missing filter file is skipped with no fallback, unlike backgrounds.
                        val pathToUse = FileManager.getOrCreateFolder(filterAdjust.folderPath)
                        val fullPath = FileManager.joinPath(pathToUse, filterAdjust.filePath)

                        if (FileManager.fileExists(pathToUse, filterAdjust.filePath)) {
                            if (PlayerBridge.initialized) {
                                // The filter is keyed by its own uuid, limited to its time range,
                                // and tagged with the clip's fileId. filterIntensity is passed as
                                // it is.
                                PlayerBridge.wrapper.setFilter(filterAdjust.uuid, fullPath, (filterAdjust.filterIntensity), filterAdjust.startTime, filterAdjust.endTime, filterAdjust.scopeModel.fileId)
                            } else {
                                Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                            }
                        }
                    }
                    FeatureTimelineType.Adjust -> {
                        // Each adjustment makes three kinds of native calls under its uuid: the
                        // eight basic values, then one setHsl call for each HSL entry, then the
                        // tone curve.
                        filterAdjust as AdjustmentDraftModel
                        val adjustment = filterAdjust.toneCurveModel
                        if (PlayerBridge.initialized) {
                            // Each basic value is read through .value and converted to Float. Only
                            // this call takes the time range and the clip's fileId.
                            PlayerBridge.wrapper.setAdjustment(
                                filterAdjust.uuid,
                                filterAdjust.brightness.value.toFloat(),
                                filterAdjust.contrast.value.toFloat(),
                                filterAdjust.sharpness.value.toFloat(),
                                filterAdjust.saturation.value.toFloat(),
                                filterAdjust.hue.value.toFloat(),
                                filterAdjust.temperature.value.toFloat(),
                                filterAdjust.vignette.value.toFloat(),
                                filterAdjust.grain.value.toFloat(),
                                filterAdjust.startTime,
                                filterAdjust.endTime,
                                filterAdjust.scopeModel.fileId
                            )
                        } else {
                            Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                        }
                        // setHsl is called once for each entry in the hsl list, in list order. An
                        // empty list makes no calls.
                        filterAdjust.hslModel.value.hsl.forEach { hsl ->
                            if (PlayerBridge.initialized) {
                                PlayerBridge.wrapper.setHsl(
                                    filterAdjust.uuid,
                                    hsl.hue.value.toFloat(),
                                    hsl.saturation.value.toFloat(),
                                    hsl.lightness.value.toFloat()
                                )
                            } else {
                                Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                            }
                        }
                        if (PlayerBridge.initialized) {
                            // The tone curve is sent as paired x and y point arrays for four
                            // curves (rgb, red, green and blue), each converted to an IntArray.
                            PlayerBridge.wrapper.setToneCurve(
                                filterAdjust.uuid,
                                adjustment.value.rgbCurvex.toIntArray(),
                                adjustment.value.rgbCurvey.toIntArray(),
                                adjustment.value.redCurvex.toIntArray(),
                                adjustment.value.redCurvey.toIntArray(),
                                adjustment.value.greenCurvex.toIntArray(),
                                adjustment.value.greenCurvey.toIntArray(),
                                adjustment.value.blueCurvex.toIntArray(),
                                adjustment.value.blueCurvey.toIntArray()
                            )
                        } else {
                            Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                        }
                    }
                    else -> {
                        // do noting
                    }
                }
            }
        }
        if (configOperation.contains(ConfigOperations.Audio)) {
            // This collects the audio uuids registered in this pass and is handed to
            // removeInactiveAudioConfigs after the loop.
            val activeAudioList = mutableListOf<String>()
            data.audioModelList.forEach { model ->
                model as AudioFileDraftModel
                var result = -1
                // Registration follows the same rule as video: an existing audio decoder counts as
                // result 0, and otherwise the file path is set and its status is checked.
                val decoderAvailable = if (PlayerBridge.initialized) {
                    PlayerBridge.wrapper.isAudioDecoderAvailable(model.uuid)
                } else {
                    Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                    false
                }
                if (decoderAvailable) {
                    result = 0
                } else {
                    // The audio path is resolved with the same helper used for video paths.
                    // fileModel.filePath is required (!!).
                    val path = FileManager.getVideoPath(host.editorInterface.getContext(), model.fileModel.filePath!!)
                    if (PlayerBridge.initialized) {
                        // When the bridge is not initialized, result stays -1, so this audio is
                        // left out of the timestamp, volume and active-list steps.
                        result = PlayerBridge.wrapper.setAudioFilePath(model.uuid, path)
                    } else {
                        Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                    }
                }
                if (result == 0) {
                    if (PlayerBridge.initialized) {
                        // Unlike the clips, audio has no running offset. Each track is placed by
                        // its own seekTime together with the two ends of its trim range.
                        PlayerBridge.wrapper.updateAudioFileTimeStamp(model.uuid, model.seekTime, model.getTrimRange().first, model.getTrimRange().second)
                    } else {
                        Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                    }
                    if (PlayerBridge.initialized) {
                        PlayerBridge.wrapper.updateAudioVolume(model.uuid, model.volume.toFloat())
                    } else {
                        Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                    }
                    activeAudioList.add(model.uuid)
                }
            }
            if (PlayerBridge.initialized) {
                // Only the audio uuids registered in this pass are passed here.
                PlayerBridge.wrapper.removeInactiveAudioConfigs(activeAudioList)
            } else {
                Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
            }
        }

        if (configOperation.contains(ConfigOperations.Effects)) {
            // effects have nothing to apply to the native player
        }
        if (PlayerBridge.initialized) {
            // The display is refreshed once after all selected sections have run, and it is
            // refreshed even when the operation list matched none of them.
            PlayerBridge.wrapper.refreshDisplay()
        } else {
            Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
        }
        // Success is reported only when every selected section has finished without throwing, and
        // it is reported while both locks are still held.
        onStateChanged.invoke(LoadingState.success)
        } finally {
            // The locks are released here whether or not an exception was thrown, in the same
            // order as the early exits.
            PlayerBridge.wrapper.unlockProcessingInfoModification()
            PlayerBridge.unlockPlayer()
        }
        // onFinished runs after both locks are released, so the callback can start another apply.
        // It is not reached if the try block threw.
        onFinished.invoke()
}
