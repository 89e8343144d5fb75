/*
 * Receives export callbacks for start, progress time, total duration, completion and failure
 * codes.
 */
package com.draranor.iPlayer.listeners

interface ListenerExport {
    fun onExportFailed(errorCode:Int)
    fun onExportStart()
    fun onExportCompleted()
    fun onProgressUpdate(progressTime: Long)
    fun setTotalVideoDuration(totalDuration: Long)
}
