@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.push

import io.ktor.network.util.Timeout
import kotlinx.coroutines.CoroutineScope

object SocketUtils {
    /**
     * Exposed to Java as a plain static field. It is mutable despite its name.
     */
    @JvmField
    var MAX_VALUE: Int = Int.MAX_VALUE

    /**
     * Creates a ktor [Timeout] in this scope with the given name, duration and action.
     */
    fun CoroutineScope.createSocketSession(
        name: String,
        timeout: Long,
        block: suspend () -> Unit
    ): Timeout {
        // The clock is wall time in milliseconds, so timeout is also in milliseconds.
        return Timeout(name, timeout, { System.currentTimeMillis() }, this, block)
    }
}
