package app.ui.master

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/** Runs the wrapped content inside the AnimatedVisibility scope. */
class AnimatedVisibilityContent2(private val content: @Composable AnimatedVisibilityScope.() -> Unit) {
    /**
     * Written as an extension, so it can only be called where an AnimatedVisibilityScope is the
     * receiver.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The content lambda runs with that same scope as its receiver.
        content()
    }
}
