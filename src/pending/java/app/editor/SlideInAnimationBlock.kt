/*
 * Three-parameter composable content that passes only the composer, with 0, to the view model's
 * BodyLayout.
 */
package app.editor

import androidx.compose.runtime.Composer
import x.y_2

class SlideInAnimationBlock : Function3<y_2, Composer, Int, Unit> {

    val viewModel: TextStickerIntermediateView

    constructor(text: TextStickerIntermediateView) {
        this.viewModel = text
    }

    override fun invoke(
        contentScope: y_2,
        composer: Composer,
        changed: Int
    ) {
        this.viewModel.BodyLayout(composer, 0)
    }
}
