/*
 * Adds export-engine setup, output settings and start and destroy calls to the per-file media
 * calls inherited from JniExportMediaWrapper. One object can therefore describe a whole export.
 * Progress and failures come back through the ListenerExport passed to setExportListener, and
 * startExport returns an Int.
 */
package com.draranor.iPlayer.jni.export

import com.draranor.iPlayer.listeners.ListenerExport

class JniExportWrapper : JniExportMediaWrapper() {

    external fun createExportEngine()
    external fun setExportListener(listenerExport: ListenerExport)
    external fun encoderType(isHardWare: Boolean)
    external fun setOutputVideoFrameRate(frameRate: Int)
    external fun setOutputVideoBitRate(videoBitRate: Int)
    external fun setOutputFileName(fileName: String)
    external fun setOutputDuration(duration: Long)
    external fun setOutputFileDimension(destWidth: Int, destHeight: Int)
    external fun setOutputPath(filePath: String)
    external fun startExport(): Int
    external fun destroyExportEngine()
    external fun addExportVideoPath(videoPath: String, videoFileUUID: String, playStartTime: Long): Int
    external fun refresh()
}
