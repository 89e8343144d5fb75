/*
 * Composable content that ignores its scope and index and renders owner.listSection with the given
 * composer.
 */
package editor.compose

import androidx.compose.runtime.Composer

class InitialSlideInContent(val owner: ViewState) : Function3<x.y_2, Composer, Int, Unit> {
    override fun invoke(contentScope: x.y_2, composer: Composer, kIndex: Int) {
        owner.listSection(composer, 0)
    }
}
