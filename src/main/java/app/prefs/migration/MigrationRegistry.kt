/*
 * A process-wide set of names that keeps insertion order and is exposed to Java as a static field.
 */
package app.prefs.migration

object MigrationRegistry {
    @JvmField
    val registeredNames = LinkedHashSet<String>()
}
