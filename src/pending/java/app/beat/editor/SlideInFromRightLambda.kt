/*
 * Callable composable object: invoking it with an AnimatedVisibilityScope renders the owning
 * PitchPanel's Controls.
 */
package app.beat.editor

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

class SlideInFromRightLambda(
    val owner: PitchPanel
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
       owner.Controls()
    }
}
