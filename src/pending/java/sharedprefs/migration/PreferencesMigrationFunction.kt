/*
 * Copies entries from prefs.a.all into currentData without overwriting anything. Only keys listed
 * in prefs.b, or every key when prefs.b is null, that currentData lacks are added. Each value is
 * written under a key typed by its runtime class, and the result is rebuilt from the merged map
 * with the flag true.
 */
package sharedprefs.migration

import app.prefs.migration.e_2
import c2.b_2
import c2.f_2
import c2.h_2

suspend fun PreferencesMigrationFunction(
    prefs: e_2,
    currentData: f_2
): f_2 {
    val dataKeys = currentData.a().keys.map { it.a }
    // A null prefs.b means no filter, while an empty one keeps no entries.
    val map = prefs.a.all.filterKeys { key -> prefs.b?.contains(key) ?: true }
        .mapValues { entry ->
            val value = entry.value
            // Set values are copied so the result does not share the source's set.
            if (value is Set<*>) value.toSet() else entry.value
        }
    // Existing keys win: a key present in both keeps currentData's value.
    val map2 = map.filterKeys { key -> !dataKeys.contains(key) }
    return b_2(currentData.a().toMutableMap(), false)
        .apply {
            map2.forEach { int ->
                val key = int.key
                val value = int.value
                // Values of any type not matched below, such as Double or null, are skipped.
                when (value) {
                    is Boolean -> {
                        g(f_2.a_2<Boolean>(key), value)
                    }

                    is Float -> {
                        g(f_2.a_2<Float>(key), value)
                    }

                    is Int -> {
                        g(f_2.a_2<Int>(key), value)
                    }

                    is Long -> {
                        g(f_2.a_2<Long>(key), value)
                    }

                    is String -> {
                        g(f_2.a_2<String>(key), value)
                    }

                    is Set<*> -> {
                        g(h_2.a(key), value as Set<String>)
                    }
                }
            }
        }.let { b_2(it.a().toMutableMap(), true) }
}
