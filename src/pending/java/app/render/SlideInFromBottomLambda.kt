/*
 * Lambda that renders view.recordAudioContent with content, ignores the animation scope and
 * changed flags, and passes 0 in their place.
 */
package app.render

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import app.permission3.e_2

internal class SlideInFromBottomLambda(
    private val view: RecordAudioView,
    private val content: e_2
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        view.recordAudioContent(content, composer, 0)
    }
}
