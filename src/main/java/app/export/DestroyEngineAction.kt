/*
 * Destroys the export engine of the owning timeline exporter's exporter when invoked.
 */
package app.export

class DestroyEngineAction(private val owner: TimelineExporter) {
    suspend fun invoke() {
        owner.exporter.destroyExportEngine()
    }
}
