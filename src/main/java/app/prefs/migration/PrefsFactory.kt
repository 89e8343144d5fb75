/*
 * Callable that opens the named private SharedPreferences file on each invocation, usable as a ()
 * -> SharedPreferences supplier.
 */
package app.prefs.migration

import android.content.Context
import android.content.SharedPreferences

class PrefsFactory(
    val context: Context,
    val prefsName: String
) : () -> SharedPreferences {

    override fun invoke(): SharedPreferences {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }
}
