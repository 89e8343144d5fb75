/*
 * Builds editor panel content from a modifier and a content state e_2. renderFeaturePanel checks
 * whether U.o_2.a and U.o_2.b each give a non-null value through the composer and picks one of
 * four paths. With both present, it emits a layout node and invokes state directly. With only one,
 * it hands off to S.s_2.a or S.C_2.d. With neither, it calls renderToolbarPanel.
 * renderToolbarPanel caches a state holder and a reader in composer slots and builds two values.
 * It pairs them with U.o_2.b and U.o_2.a in an array passed to f0.A_2.b together with a content
 * lambda.
 */
package editor.compose.bridge

import f0.D1_2
import f0.K0_2
import f0.o0_2
import f0.r0_2
import f0.y0_2
import n0.e_2

@Suppress("UNCHECKED_CAST")
fun renderToolbarPanel(modifier: androidx.compose.ui.d_2, state: e_2, composer: f0.k, i: Int) {
    val restartComposer = composer.i(790527681)
    // Worked example: with i 0, a K(modifier) result of true gives 4, and a z(state) result of
    // true adds 32, for 36. When i already has bits 6 or 0x30 set, those bits are kept as passed.
    // (dirty and 0x13) equals 18 only for 18 or 50, meaning low bit clear and both inputs giving
    // the lower values.
    var dirty = if ((i and 6) == 0) {
        (if (restartComposer.K(modifier)) 4 else 2) or i
    } else {
        i
    }
    if ((i and 0x30) == 0) {
        dirty = dirty or if (restartComposer.z(state)) 32 else 16
    }
    if (restartComposer.p(dirty and 1, (dirty and 0x13) != 18)) {
        val empty = f0.k.a_2.a
        // Each slot is created only when x() returns the f0.k.a_2.a value, and is then stored with
        // q(). The casts below assume the first slot holds the y0_2 and the second the S.H_2, so
        // the two reads stay in this order.
        var menuStateSlot = restartComposer.x()
        if (menuStateSlot == empty) {
            menuStateSlot = y0_2<Any?>(null, r0_2.a)
            restartComposer.q(menuStateSlot)
        }
        val menuState = menuStateSlot as o0_2<Any?>
        var stateReaderSlot = restartComposer.x()
        if (stateReaderSlot == empty) {
            stateReaderSlot = S.H_2(menuState, 0)
            restartComposer.q(stateReaderSlot)
        }
        val providers = arrayOfNulls<K0_2>(2)
        val stateReader = stateReaderSlot as S.H_2
        val platformDefault: app.ui.layout.U_2 = S.C_2.a
        // menuProvider comes from U.k.b with S.t_2.b_5, and toolbarProvider from S.s_2.c over the
        // cached reader. Index 0 takes U.o_2.b and index 1 takes U.o_2.a.
        val menuProvider = U.k.b(S.t_2.b_5, restartComposer, 6)
        val toolbarProvider = S.s_2.c(stateReader, restartComposer, 2)
        providers[0] = U.o_2.b.a(toolbarProvider)
        providers[1] = U.o_2.a.a(menuProvider)
        // The content lambda S.J_2 captures the modifier, menu state, content state, menuProvider
        // and reader, keyed by 1070596993 through n0.f_2.b.
        f0.A_2.b(
            providers,
            n0.f_2.b(1070596993, S.J_2(modifier, menuState, state, menuProvider, stateReader), restartComposer),
            restartComposer,
            56
        )
    } else {
        restartComposer.E()
    }
    val scope = restartComposer.V()
    if (scope != null) {
        scope.d = N.y_2(modifier, state, i, 1)
    }
}

fun renderFeaturePanel(modifier: androidx.compose.ui.d_2, state: e_2, composer: f0.k, i: Int) {
    val restartComposer = composer.i(155925518)
    var dirty = if ((i and 6) == 0) {
        (if (restartComposer.K(modifier)) 4 else 2) or i
    } else {
        i
    }
    if ((i and 0x30) == 0) {
        dirty = dirty or if (restartComposer.z(state)) 32 else 16
    }
    if (restartComposer.p(dirty and 1, (dirty and 0x13) != 18)) {
        // The two lookups decide the branch. Each branch opens its group with its own L key, so
        // switching branches uses a different key.
        val hasMenuProvider = restartComposer.f(U.o_2.a) != null
        val hasToolbarProvider = restartComposer.f(U.o_2.b) != null
        if (hasMenuProvider && hasToolbarProvider) {
            // Both providers already present: emit a plain layout node around the content.
            restartComposer.L(-1977156178)
            val measurePolicy = G.k.d(r0.d_2.a_2.a, true)
            val compositeKeyHash = restartComposer.T.hashCode()
            val localMap = restartComposer.O()
            val materialized = androidx.compose.ui.c_2.c(modifier, restartComposer)
            val constructor = R0.e_2.a_2.b_5
            restartComposer.C()
            // restartComposer.S picks between m(constructor) and o(), and the same flag forces the
            // hash setter below.
            if (restartComposer.S) {
                restartComposer.m(constructor)
            } else {
                restartComposer.o()
            }
            D1_2.b(R0.e_2.a_2.e, restartComposer, measurePolicy)
            D1_2.b(R0.e_2.a_2.d_4, restartComposer, localMap)
            val setCompositeKeyHash = R0.e_2.a_2.f
            // The composite key hash setter runs only when S is set or the stored value differs
            // from compositeKeyHash.
            if (restartComposer.S || restartComposer.x() != compositeKeyHash) {
                unnamed.g_2.b(compositeKeyHash, restartComposer, compositeKeyHash, setCompositeKeyHash)
            }
            D1_2.b(R0.e_2.a_2.c_4, restartComposer, materialized)
            // (dirty shr 3) and 0xe moves the state bits down, so dirty 36 passes 4.
            state.invoke(restartComposer, (dirty shr 3) and 0xe)
            // T(true) and then T(false) close what C() and L opened, in reverse order.
            restartComposer.T(true)
            restartComposer.T(false)
        } else if (hasMenuProvider) {
            restartComposer.L(-1976965962)
            // dirty and 0x7e keeps bits 1 to 6 and clears bit 0, so 37 is passed on as 36.
            S.s_2.a(modifier, state, restartComposer, dirty and 0x7e)
            restartComposer.T(false)
        } else if (hasToolbarProvider) {
            restartComposer.L(-1976815178)
            S.C_2.d(modifier, state, restartComposer, dirty and 0x7e)
            restartComposer.T(false)
        } else {
            restartComposer.L(-1976684761)
            // With neither value present, renderToolbarPanel runs here, and it builds the two
            // values itself.
            renderToolbarPanel(modifier, state, restartComposer, dirty and 0x7e)
            restartComposer.T(false)
        }
    } else {
        restartComposer.E()
    }
    val scope = restartComposer.V()
    if (scope != null) {
        scope.d = S.G_2(modifier, state, i)
    }
}
