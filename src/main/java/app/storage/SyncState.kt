/*
 * Process-wide busy flag and a lock object for callers to synchronise on.
 */
package app.storage

object SyncState {
    @JvmField var busy: Boolean = false
    val lock = Any()
}
