package app.remoteconfig

/**
 * Writes a report (field name to value) under a path of the Firebase database.
 */
interface DatabaseLogger {
    fun writeReport(path: String, data: Map<String, Any>)
}
