/*
 * Seeks the player to a position clamped to the total duration, running SeekCoroutine on the
 * Default dispatcher with a FailureHandler.
 */
package app.editor.viewmodel

import app.editor.controller.SeekCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeekToLambda(private val viewModel: EditorViewModel, private val exactSeek: Boolean, private val position: Long) {
    suspend operator fun invoke() {
        // A request for 12000 when the total is 10000 seeks to 10000.
        val playerPosition = minOf(
            position,
            viewModel.totalDurationState.value.toLong()
        )
        val failureHandler = FailureHandler(viewModel)
        withContext(Dispatchers.Default) {
            SeekCoroutine(failureHandler, exactSeek, playerPosition).invoke(this)
        }
    }
}
