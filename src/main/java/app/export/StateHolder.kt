package app.export

import export2.ExportEngineListener

/** The export in progress: its exporter and the listener the native engine reports to. */
object StateHolder {
    var instance: Pair<TimelineExporter, ExportEngineListener>? = null
}
