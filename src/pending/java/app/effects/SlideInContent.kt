package app.effects

import androidx.compose.runtime.Composable

import animation.ContentScope

/**
 * Content of InitialSlideInFromRightWithFadeIn that renders the default layout.
 */
@Composable
fun ContentScope.SlideInContent(
    view: IntermediateEffectsView,
) {
    // No click handler is passed here, unlike SlideInWithDismissContent.
    view.renderLayout()
}
