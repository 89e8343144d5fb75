/*
 * Forwards a playing-time value into TextFlows.textFlow; the scope argument is unused.
 */
package app.editor.viewmodel

import app.editor.flows.TextFlows
import kotlinx.coroutines.CoroutineScope

class PlayingTimeEmitLambda(private val time: Long) {
    suspend operator fun invoke(scope: CoroutineScope) {
        TextFlows.textFlow.emit(time)
    }
}
