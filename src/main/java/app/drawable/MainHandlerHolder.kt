package app.drawable

import android.os.Handler
import android.os.Looper
import kotlin.LazyThreadSafetyMode

/**
 * All DrawableCallback instances share this handler to run and cancel drawable frames on the main
 * thread.
 */
object MainHandlerHolder {
    // Handler on the main looper, created on first use
    val mainHandler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }
}
