/*
 * Forwards a player status code into TextFlows.textStyleFlow; the scope argument is unused.
 */
package app.editor.viewmodel

import app.editor.flows.TextFlows
import kotlinx.coroutines.CoroutineScope

class PlayStatusEmitLambda(private val status: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        TextFlows.textStyleFlow.emit(status)
    }
}
