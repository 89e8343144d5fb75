/*
 * Supplies slide-in composable content that draws the owner's Timeline, ignoring the scope and
 * passing zero change flags.
 */
package app.editor.filteradjust

import androidx.compose.runtime.Composer
import x.y_2

class InitialSlideInContent(private val owner: FilterAdjustIntermediateView) : Function3<y_2, Composer, Int, Unit> {

    override fun invoke(scope: y_2, composer: Composer, changed: Int) {
        owner.Timeline(composer, 0)
    }
}
