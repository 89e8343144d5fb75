/*
 * Renders the background view's content inside a shared transition scope and adds no animation of
 * its own.
 */
package app.editor.background

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SharedTransitionScope.SlideInFromBottomWithFadeInAnimation(
    viewModel: BackgroundView,
) {

    viewModel.RenderContent()


}
