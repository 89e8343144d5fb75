/*
 * Wraps a composable lambda that has an AnimatedVisibilityScope receiver, so it can be called like
 * a function that takes that scope.
 */
package app.ui.master

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

class AnimatedVisibilityContent(
    private val content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        visibilityScope.content()
    }
}
