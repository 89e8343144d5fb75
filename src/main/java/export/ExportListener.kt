/*
 * Callbacks reporting an export's start, progress, completion, or failure with a code.
 */
package export

interface ExportListener {
    fun onExportStarted()
    fun onExportProgress(progress: Double)
    fun onExportCompleted()
    fun onExportFailed(code: Int)
}
