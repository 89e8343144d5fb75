/*
 * Builds the AnimatedVisibility body for the toast, which animates between message strings with
 * AnimatedContent.
 */
package app.melririo.viewmodel

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

// AnimatedVisibility content that animates the toast message
class ToastMessageAnimation(
    private val message: State<String>,
    private val viewState: SoundAudioSheetView
) {
    /**
     * Reading message.value here ties the body to message changes. Each new string becomes
     * AnimatedContent's target and is rendered through messageContent, and remember keeps the same
     * ToastTransitionSpec across recompositions.
     */
    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        val state = message.value
        AnimatedContent(
            targetState = state,
            transitionSpec = remember { ToastTransitionSpec() },
            label = "ToastMessageAnimation"
        ) {
            viewState.messageContent(it)
        }
    }
}
