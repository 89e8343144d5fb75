/*
 * Renders the owner's Content as animated content. It ignores the visibility scope and the
 * incoming flags and passes 0 as the changed flags.
 */
package editor.pip

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer

/**
 * Adapter: (AnimatedVisibilityScope, Composer, int) -> Unit via invoke.
 */
class SlideInFadeInAdapter(
    val owner: PipIntermediateView,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer, p3: Int) {
        owner.Content(p2, 0)
    }
}
