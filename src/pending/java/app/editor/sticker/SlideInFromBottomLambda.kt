/*
 * Animated content body that ignores the animation scope and its int argument and renders the
 * owner panel's content, passing the composer and 0.
 */
package app.editor.sticker

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer

internal class SlideInFromBottomLambda(private val owner: StickerPanel) :
    Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, composableFn: Int) {
        owner.renderContent(composer, 0)
    }
}
