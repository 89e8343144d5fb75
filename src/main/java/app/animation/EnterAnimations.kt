/*
 * Two composables that play an entrance once. Each one remembers a transition state that starts
 * hidden with visible as its target, so AnimatedVisibility animates in at once. The content slides
 * in by its full height or width while it fades in.
 */
package app.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * A panel's entrance: the first time it is composed, its content slides in from the bottom (or
 * the right) while fading in.
 */
class EnterAnimations {
    @Composable
    fun InitialSlideInFromBottomWithFadeIn(content: @Composable AnimatedVisibilityScope.() -> Unit) {
        // Because the state is remembered, recomposition keeps it at visible and the entrance does
        // not replay. Only leaving the composition and coming back restarts it.
        val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
        // slideInVertically { it } starts at an offset equal to the full height. For example, a
        // panel 300 px tall starts 300 px below its place.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically { it } + fadeIn(),
            content = content
        )
    }

    @Composable
    fun InitialSlideInFromRightWithFadeIn(content: @Composable AnimatedVisibilityScope.() -> Unit) {
        val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
        // This is the same entrance, but the starting offset is the full width, so the content
        // comes in from the right edge.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInHorizontally { it } + fadeIn(),
            content = content
        )
    }
}
