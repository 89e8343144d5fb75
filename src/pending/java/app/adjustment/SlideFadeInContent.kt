/*
 * Forwards composition to owner.renderContent with flags 0, ignoring both scope and changed.
 */
package app.adjustment

class SlideFadeInContent(val owner: AdjustmentPanel) : (x.y_2, f0.k, Int) -> Unit {


    override fun invoke(scope: x.y_2, composer: f0.k, changed: Int) {
       owner.renderContent(composer, 0)
    }
}
