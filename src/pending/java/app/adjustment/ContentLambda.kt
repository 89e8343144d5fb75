/*
 * Acts as a composable content callback that branches on variant. Variant 0 renders an
 * AdjustmentPanel screen, variant 1 emits a row layout node by hand around an HslAdjustmentView,
 * variant 2 renders a LayoutSpec, and any other value hands an n0.e_2 to V0_2.a. The first
 * constructor accepts any variant and ignores its Int first argument; the second constructor fixes
 * variant 1.
 */
package app.adjustment

import androidx.compose.ui.Modifier
import app.hsl.HslAdjustmentView
import c0.V0_2
import f0.D1_2
import f0.O0_2
import G.m0_2
import G.t0_2
import mediapicker.ui.LayoutSpec

class ContentLambda : (f0.k, Int) -> Unit {

    val variant: Int
    val target: Any?

    constructor(unused: Int, variant: Int, target: Any?) {
        this.variant = variant
        this.target = target
    }

    constructor(target: HslAdjustmentView) {
        variant = 1
        this.target = target
    }

    override fun invoke(composer: f0.k, changed: Int) {
        when (variant) {
            0 -> (target as AdjustmentPanel).renderScreen(composer, O0_2.a(1))
            1 -> {
                val view = target as HslAdjustmentView
                // Row layout node hosting the view's content
                if (composer.p(changed and 1, (changed and 3) != 2)) {
                    val measurePolicy = m0_2.a(G.e_2.g, r0.d_2.a_2.k, composer, 54)
                    val keyHash = composer.k().hashCode()
                    val localMap = composer.n()
                    val modifier = androidx.compose.ui.c_2.c(Modifier, composer)
                    val factory = R0.e_2.a_2.b_5
                    // When j() is null, f0.g_2.t() is called and a NullPointerException is thrown
                    // before the node is opened.
                    if (composer.j() == null) {
                        f0.g_2.t()
                        throw NullPointerException()
                    }
                    // After C(), g() decides the path: m(factory) builds a new node, while o()
                    // reuses the current one.
                    composer.C()
                    if (composer.g()) {
                        composer.m(factory)
                    } else {
                        composer.o()
                    }
                    D1_2.b(R0.e_2.a_2.e, composer, measurePolicy)
                    D1_2.b(R0.e_2.a_2.d_4, composer, localMap)
                    val setKeyHash = R0.e_2.a_2.f
                    // The key hash is written only when the node is first created or when x()
                    // differs from it, so an unchanged node skips the write.
                    if (composer.g() || composer.x() != keyHash) {
                        t0_2.a(keyHash, composer, keyHash, setKeyHash)
                    }
                    D1_2.b(R0.e_2.a_2.c_4, composer, modifier)
                    // The view renders between opening the node and r(), so all of its output is
                    // placed within this row.
                    view.render(composer, 0)
                    composer.r()
                } else {
                    composer.E()
                }
            }
            2 -> (target as LayoutSpec).render(composer, O0_2.a(1))
            else -> V0_2.a(target as n0.e_2, composer, O0_2.a(55))
        }
    }

}
