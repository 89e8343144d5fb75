package app.export.progress

/** Told once a cancelled export has stopped. */
fun interface ExportProgressListener {
    fun onExportStopped()
}
