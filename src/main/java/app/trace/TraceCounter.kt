/*
 * Records a named trace counter value, skipped below API 29, which lacks Trace.setCounter.
 */
package app.trace

import android.os.Build
import android.os.Trace

object TraceCounter {
    fun setCounter(name: String, value: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.setCounter(name, value)
        }
    }
}
