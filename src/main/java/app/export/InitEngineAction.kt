/*
 * Registers the export listener on the owner's exporter first, then creates the export engine.
 */
package app.export

import com.draranor.iPlayer.listeners.ListenerExport

class InitEngineAction(private val owner: TimelineExporter, private val listener: ListenerExport) {
    suspend fun invoke() {
        val exporter = owner.exporter
        exporter.setExportListener(listener)
        exporter.createExportEngine()
    }
}
