/*
 * Holds a shared set that the migration check recognises by reference.
 */
package sharedprefs.migration

object PreferenceKeySets {
    val emptyKeys = mutableSetOf<String>()
}
