package app.animation

import f0.k
import x.y_2

// Content of InitialSlideInFromBottomWithFadeIn: renders the panel's controls.
class SlideFadeInBottomAnimation(val transition: VolumeControlPanel) :
    (y_2, k, Int) -> Unit {
    override fun invoke(
        scope: y_2,
        it: k,
        changed: Int,
    ) {
        // The changed flags are not forwarded; renderControls always receives 0, and scope goes
        // unused.
        transition.renderControls(it, 0)
    }
}
