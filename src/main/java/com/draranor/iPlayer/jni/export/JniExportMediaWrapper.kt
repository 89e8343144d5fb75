/*
 * Declares the native calls that describe one export: trim pointers, per-file crop, scale,
 * rotation, flip, position, filters, adjustments, tone curves, backgrounds, audio and overlays.
 * Most take a startTime–endTime range and a file id. The class loads no library, so its
 * Java_com_draranor_iPlayer_jni_export_JniExportMediaWrapper_ symbols must already be loaded
 * before any call.
 */
package com.draranor.iPlayer.jni.export

open class JniExportMediaWrapper {

    external fun addTransition(startTime: Long, endTime: Long, transitionName: String)
    /**
     * Sets the left and right trim times for the file named by filePathID.
     */
    external fun setExportTrimPointers(filePathID: String, leftPointerTime: Long, rightPointerTime: Long)

    external fun setOutputCroppedFrameDimension(
        frameLeft: Float, frameTop: Float,
        frameWidth: Float, frameHeight: Float, skewAngle: Float, skewScale: Float,
        startTime: Long, endTime: Long, fileID: String
    )

    external fun setOutputFrameScale(frameScale: Float, startTime: Long, endTime: Long, fileID: String)

    external fun setOutputFrameRotation(frameRotation: Float, startTime: Long, endTime: Long, fileID: String)

    external fun setOutputFrameFlip(frameFlip: Int, startTime: Long, endTime: Long, fileID: String)
    external fun setOutputFrameCoordinates(
        frameCoordinateX: Float, frameCoordinateY: Float,
        startTime: Long, endTime: Long, fileID: String
    )
    external fun addExportAudioPath(audioPath: String, audioFileUUID: String, playStartTime: Long): Int
    /**
     * Unlike the player's setVolume, this one is bound to a time range.
     */
    external fun setVolume(audioFileUUID: String, volume: Float, startTime: Long, endTime: Long)
    /**
     * Argument order differs from JniWrapper's updateAudioFileTimeStamp: the pointers come before
     * playStartTime, then volume.
     */
    external fun updateAudioFileTimeStamp(
        fileUUID: String,
        leftVideoTime: Long,
        rightVideoTime: Long,
        playStartTime: Long,
        volume: Float
    )

    external fun updatePlayStartTime(
        fileUUID: String,
        leftPointerTime: Long,
        rightPointerTime: Long,
        duration: Long
    )

    external fun setOutputFilter(
        fileUUID: String,
        filterName: String,
        intensity: Float,
        startTime: Long,
        endTime: Long, fileID: String
    )


    external fun setOutputAdjustment(
        fileUUID: String,
        valueBrightness: Float,
        valueContrast: Float,
        valueHue: Float,
        valueSaturation: Float,
        valueSharpness: Float,
        valueTemperature: Float,
        valueVignette: Float,
        grain:Float,
        startTime: Long,
        endTime: Long, fileID: String
    )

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

    external fun setOutputBackgroundImage(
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


    /**
     * Same blur and colour arguments as setOutputBackgroundImage, but it takes no fileName.
     */
    external fun setOutputBackgroundAvFrame(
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

    external fun setOutputBackgroundColor(
        r: Int,
        g: Int,
        b: Int,
        a: Int,
        startTime: Long,
        endTime: Long,
        fileId: String
    )

    external fun setHsl(fileUUID: String, hue: Float, saturation: Float, value: Float)


    /**
     * Position and size are Ints, but rotation and scale are Floats.
     */
    external fun setOutputOverlay(
        level: Int,
        path: String,
        width: Int,
        height: Int,
        positionX: Int,
        positionY: Int,
        rotation: Float,
        scale: Float,
        isFlipped: Boolean,
        startTime: Long,
        endTime: Long
    )

    /**
     * Has the same signature as setOutputOverlay, so swapping the two calls still compiles.
     */
    external fun setOutputAnimatedOverlay(
        level: Int,
        path: String,
        width: Int,
        height: Int,
        positionX: Int,
        positionY: Int,
        rotation: Float,
        scale: Float,
        isFlipped: Boolean,
        startTime: Long,
        endTime: Long
    )
}
