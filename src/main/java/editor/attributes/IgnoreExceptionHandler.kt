/*
 * Builds a coroutine exception handler registered under the given context key; its handler
 * discards every exception, so failures reported to it are dropped silently.
 */
package editor.attributes

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

fun IgnoreExceptionHandler(key: CoroutineContext.Key<*>): CoroutineExceptionHandler {
    return object : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Do nothing
        }
    }
}
