/*
 * Holds a SharedPreferences that must be assigned before first read, or access throws.
 */
package app.storage

import android.content.SharedPreferences

object PreferencesHolder {
    lateinit var sharedPreferences: SharedPreferences
}
