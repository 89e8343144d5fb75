/*
 * Keeps busy true across a one-second suspension, then clears it.
 */
package app.permission

import kotlinx.coroutines.delay

suspend fun ClickState.handleMultipleClick() {
    busy = true
    delay(1000)
    busy = false
}
