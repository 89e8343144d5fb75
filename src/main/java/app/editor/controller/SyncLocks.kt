/*
 * Holds two process-wide Object instances usable as synchronized monitors.
 */
package app.editor.controller

object SyncLocks {
    val syncLock = Object()
    val stateLock = Object()
}
