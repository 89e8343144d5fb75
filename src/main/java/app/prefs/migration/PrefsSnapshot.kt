/*
 * Pairs a SharedPreferences instance with an optional set of strings.
 */
package app.prefs.migration

import android.content.SharedPreferences

class PrefsSnapshot(
    val prefs: SharedPreferences,
    val items: Set<String>?
)
