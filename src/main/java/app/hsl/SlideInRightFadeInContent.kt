/*
 * Draws the HSL screen's content through drawContent inside an animated visibility scope.
 */
package app.hsl

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

class SlideInRightFadeInContent(private val screen: HslAdjustmentView) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        screen.drawContent()
    }
}
