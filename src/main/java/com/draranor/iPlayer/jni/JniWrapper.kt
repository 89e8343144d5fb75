/*
 * Wraps the native player in one object: a Surface, screen size, media paths and per-file effects
 * go in through external calls. Status and position come back through the NativeListener passed to
 * setListener. Most effect setters pair startTime and endTime with a file id, so each effect
 * covers a time range of one file. Extending JniThumbLoader adds thumbnail and sticker calls to
 * the same object. Nothing here keeps Kotlin state: each call forwards directly to native code.
 */
package com.draranor.iPlayer.jni

import android.view.Surface
import com.draranor.iPlayer.listeners.NativeListener

/**
 * Each external binds to a native symbol built from package, class and method name; for example,
 * play resolves to Java_com_draranor_iPlayer_jni_JniWrapper_play, so renaming any of these breaks
 * linking.
 */
class JniWrapper : JniThumbLoader() {


    external fun setSurface(surface: Surface)
    external fun setScreenDimensions(width: Int, height: Int)
    external fun preparePlayer()
    external fun play()
    external fun pause()
    external fun refreshDisplay()

    external fun seek(isForward: Boolean, isFastSeek: Boolean, seekTime: Long)
    external fun setCroppedFrameDimensions(
        frameLeft: Float,
        frameTop: Float,
        frameWidth: Float,
        frameHeight: Float,
        skewAngle: Float,
        skewScale: Float,
        startTime: Long,
        endTime: Long, fileID: String
    )

    external fun setFrameScale(frameScale: Float, startTime: Long, endTime: Long, fileID: String)
    external fun setFrameRotation(rotation: Float, startTime: Long, endTime: Long, fileID: String)
    external fun setFrameFlip(frameFlip: Int, startTime: Long, endTime: Long, fileID: String)
    external fun setFrameCoordinates(
        coordinateX: Float,
        coordinateY: Float,
        startTime: Long,
        endTime: Long, fileID: String
    )

    external fun setAppPackageName(appPackageName: String)
    /**
     * The Int result is passed back unchanged, so callers must check it themselves.
     */
    external fun setAudioFilePath(audioFileUUID: String, filePath: String): Int
    external fun setListener(nativeListener: NativeListener)


    external fun setVolume(audioFileUUID: String, volume: Float)
    external fun addVideoPath(videoPath: String, videoFileUUID: String, playStartTime: Long): Int
    /**
     * Both the Pair and its members are nullable, so callers must check for null at two levels.
     */
    external fun getFileDimension(uuid: String): Pair<Int?, Int?>?
    external fun getFileFPS(uuid: String): Float
    external fun isVideoDecoderAvailable(uuid: String): Boolean
    external fun isAudioDecoderAvailable(uuid: String): Boolean
    external fun getFileDuration(uuid: String): Long
    external fun getStreamInfo(): String
    external fun setProjectDuration(duration: Long)
    external fun setFilter(
        fileUUID: String,
        filterName: String,
        intensity: Float,
        startTime: Long,
        endTime: Long, fileID: String
    )

    external fun setAdjustment(
        fileUUID: String,
        valueBrightness: Float,
        valueContrast: Float,
        valueHue: Float,
        valueSaturation: Float,
        valueSharpness: Float,
        valueTemperature: Float,
        valueVignette: Float,
        grain: Float,
        startTime: Long,
        endTime: Long, fileID: String
    )

    external fun setBackgroundImage(
        fileName: String,
        startTime: Long,
        endTime: Long,
        density: Float,
        blurType: Int,
        threshold: Float,
        rDensity: Float,
        gDensity: Float,
        bDensity: Float,
        direction: Float, fileId: String
    )

    external fun setBackgroundAvFrame(
        startTime: Long,
        endTime: Long,
        density: Float,
        blurType: Int,
        threshold: Float,
        rDensity: Float,
        gDensity: Float,
        bDensity: Float,
        direction: Float,
        fileId: String
    )

    external fun setBackgroundColor(
        r: Int,
        g: Int,
        b: Int,
        a: Int,
        startTime: Long,
        endTime: Long,
        fileId: String
    )

    /**
     * Each channel gets separate x and y arrays, and any of them may be null.
     */
    external fun setToneCurve(
        fileUUID: String,
        curveRgbx: IntArray?,
        curveRgby: IntArray?,
        curveRedx: IntArray?,
        curveRedy: IntArray?,
        curveGreenx: IntArray?,
        curveGreeny: IntArray?,
        curveBluex: IntArray?,
        curveBluey: IntArray?
    )

    external fun setHsl(fileUUID: String, hue: Float, saturation: Float, value: Float)

    external fun getErrorInfos(): String
    /**
     * No Kotlin guard pairs these, so every lock needs an unlock on all paths, including
     * exceptions.
     */
    external fun lock()
    external fun unlock()
    external fun destroyPlayer(): Boolean
    external fun createPlayer(): Boolean
    external fun initMutex()

    external fun deleteConfig(filePathID: String): Int

    external fun lockProcessingInfoModification()

    external fun unlockProcessingInfoModification()
    external fun removeInactiveAudioConfigs(fileUUID: List<String>)

    external fun removeInactiveVideo(fileUUID: List<String>)

    /**
     * Takes playStartTime before the pointers; the export version takes the pointers first and
     * adds volume, so the arguments don't line up.
     */
    external fun updateAudioFileTimeStamp(
        fileUUID: String,
        playStartTime: Long,
        leftPointerTimeVideo: Long,
        rightPointerTimeVideo: Long
    )

    external fun updatePlayStartTime(
        fileUUID: String,
        leftPointerTime: Long,
        rightPointerTime: Long,
        duration: Long
    )

    external fun getFileRotation(fileId: String): Float

    external fun updateAudioVolume(fileUUID: String, volume: Float)

    /**
     * No Kotlin copy of these lists exists, so after a clear the caller must re-send items from
     * its own data.
     */
    external fun clearTransitionList()
    external fun clearBackgroundFromList()
    external fun clearTransformationFromList()
    external fun clearFilterAdjustFromList()

    external fun addTransition(startTime: Long, endTime: Long, transitionName: String)

    external fun createErrorTracker(filePath: String)
    external fun resetErrorTracker()

    external fun buildMetadata(
        fileUUID: String,
        filePath: String,
        fileUri: String,
        isVideo: Boolean
    ): Int

    /**
     * Inherited externals bind to JniThumbLoader symbols, so this instance reaches the same native
     * functions with a different receiver object.
     */
    val thumbLoader = JniThumbLoader()

    companion object {
        // Runs in JniWrapper's static initializer and loads libAndroidLibrary.so; a load failure
        // aborts class initialization, and later use throws NoClassDefFoundError.
        init {
            System.loadLibrary("AndroidLibrary")
        }
    }
}
