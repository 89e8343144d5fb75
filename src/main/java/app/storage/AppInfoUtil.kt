/*
 * Reads the debuggable flag from the app's ApplicationInfo each time it is called.
 */
package app.storage

import android.content.Context
import android.content.pm.ApplicationInfo

object AppInfoUtil {
    /** True for a debuggable build. */
    fun isDebugBuild(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
