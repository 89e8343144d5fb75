/*
 * Renders the view's content, ignoring the scope and changed arguments.
 */
package app.timeline.effects

class SlideInFromBottomFadeLambda(val view: VideoEffectsView) : (x.y_2, f0.k, Int) -> Unit {
    override fun invoke(scope: x.y_2, composer: f0.k, changed: Int) {
        view.renderContent(composer, 0)
    }
}
