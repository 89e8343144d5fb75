package app.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.model.ButtonItem

import animation.ContentScope

/**
 * Content of InitialSlideInFromRightWithFadeIn that renders the edit screen.
 */
@Composable
fun ContentScope.SlideInWithDismissContent(
    view: IntermediateEffectsView,
) {
    // The click handler is remembered per view instance.
    val onItemClick = remember(view) {
        { item: ButtonItem -> view.viewModel.onButtonItemClicked(item) }
    }
    // Passing the remembered lambda avoids handing renderEditScreen a new instance on every
    // recomposition.
    view.renderEditScreen(onItemClick)
}
