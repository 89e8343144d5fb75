package app.ui.container

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Hosts a bottom panel: the content slides in from the bottom and fades in when it is first
 * shown. index keys the entry, so another index animates in anew.
 */
class ContainerHost {
    @Composable
    fun Render(index: Int, content: @Composable () -> Unit) {
        val visible = remember(index) { MutableTransitionState(false).apply { targetState = true } }
        AnimatedVisibility(visibleState = visible, enter = slideInVertically { it } + fadeIn()) {
            content()
        }
    }
}
