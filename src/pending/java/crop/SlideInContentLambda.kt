/*
 * Draws the crop view's content, ignoring the given scope and change flags and passing zero
 * instead.
 */
package crop

import androidx.compose.runtime.Composer
import x.y_2

class SlideInContentLambda(val content: CropView) : Function3<y_2, Composer, Int, Unit> {
    override fun invoke(scope: y_2, composer: Composer, changed: Int) {
        content.drawContent(composer, 0)
    }
}
