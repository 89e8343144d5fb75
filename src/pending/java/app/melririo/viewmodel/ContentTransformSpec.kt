/*
 * Builds the enter and exit halves of a content transition and returns them together in an E_2;
 * the argument passed in does not affect the result.
 */
package app.melririo.viewmodel

import transitions.EnterSpecLambda
import x.E_2
import x.G_2
import x.a0_2
import x.g0_2
import x.n0_2
import x.o_2
import app.compose.state.m_2
import app.compose.math.p0_2

class ContentTransformSpec : Function1<o_2, E_2> {
    override fun invoke(scope: o_2): E_2 {
        // Four timing pieces here and below are built with the same arguments (300, 6, null), so
        // changing one phase's timing means editing all four.
        val enter = G_2.c(
            m_2.c(300, 6, null), 0.3f
        ).b(G_2.a(m_2.c(300, 6, null), 2))
            .b(G_2.d(EnterSpecLambda(1)))

        // Exit scale of 0.3, built directly as transition data
        val scaleSpec = m_2.c(300, 6, null)
        val origin = p0_2.b
        val scale = g0_2(0.3f, origin, scaleSpec)
        val exitData = n0_2(
            null,
            null,
            null,
            scale,
            null,
            55
        )

        val exit = a0_2(
            exitData,
        ).b(G_2.b(
            m_2.c(300, 6, null), 2
        )).b(G_2.e(
            ExitSpecLambda()
        ))
        return E_2(enter, exit)
    }
}
