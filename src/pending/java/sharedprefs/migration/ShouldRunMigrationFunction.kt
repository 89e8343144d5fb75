package sharedprefs.migration

import c2.f_2

suspend fun ShouldRunMigrationFunction(
    data: f_2,
    keysToMigrate: Set<String>
): Boolean {
    val dataKeys = data.a().keys.map { it.a }
    // Any other set, even an empty one, triggers only while one of its keys is absent.
    return when {
        // Identity check: the shared set always triggers the migration
        keysToMigrate === PreferenceKeySets.emptyKeys -> true
        else -> {
            keysToMigrate.any { !dataKeys.contains(it) }
        }
    }
}
