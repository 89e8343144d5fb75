/*
 * Forwards a three-argument composable lambda to owner.drawContent, using only the second argument
 * as the Composer.
 */
package app.compose

import androidx.compose.runtime.Composer

class ScreenSlideInAction(private val owner: ToneCurvePanel) : Function3<Any?, Any?, Any?, Any?> {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        owner.drawContent(p2 as Composer, 0)
        return Unit
    }
}
