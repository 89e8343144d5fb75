/*
 * Holds a busy flag and a coroutine scope on the Main dispatcher.
 */
package app.permission

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ClickState {
    var busy = false
    val scope = CoroutineScope(
        Dispatchers.Main
    )
}
