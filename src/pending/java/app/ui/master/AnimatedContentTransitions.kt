/*
 * Supplies the content transform for an animated content switch. Incoming content slides in
 * vertically over 500 ms while fading in. Outgoing content fades out while sliding out over 250
 * ms, so the exit finishes first. SlideOffset provides both slide offsets.
 */
package app.ui.master

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

class AnimatedContentTransitions :
    (AnimatedContentTransitionScope<Any?>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<Any?>): ContentTransform {
        return (slideInVertically(animationSpec = tween(500), initialOffsetY = SlideOffset()) + fadeIn()) togetherWith
            (fadeOut() + slideOutVertically(animationSpec = tween(250), targetOffsetY = SlideOffset()))
    }
}
