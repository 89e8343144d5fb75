/*
 * Composes one lazy list item for a main screen option: a layout node holding the categories list,
 * the row of main options and, only while local audio is not selected, the option's label. When
 * the skip check fails, it calls composer.E() instead of composing any of it.
 */
package app.melririo.viewmodel

import G.t0_2
import androidx.compose.foundation.lazy.LazyItemScope
import com.draranor.editor.data.enums.SoundViewMainScreenOptions
import f0.D1_2

class OptionsItemContent(
    val renderer: SoundAudioSheetView,
    val option: SoundViewMainScreenOptions
) : Function3<LazyItemScope, f0.k, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: f0.k, changed: Int) {
        // Skips the item when nothing it reads has changed
        if (composer.p(changed and 1, (changed and 0x11) != 16)) {
            val policy = G.v_2.a(G.e_2.c, r0.d_2.a_2.m, composer, 0)
            val keyHash = composer.k().hashCode()
            val locals = composer.n()
            val modifier = androidx.compose.ui.c_2.c(androidx.compose.ui.d_2.a_2.l, composer)
            val nodeFactory = R0.e_2.a_2.b_5
            if (composer.j() == null) {
                f0.g_2.t()
            }
            // Layout node: create or reuse it, then set its policy, locals and modifier
            composer.C()
            if (composer.g()) {
                composer.m(nodeFactory)
            } else {
                composer.o()
            }
            D1_2.b(R0.e_2.a_2.e, composer, policy)
            D1_2.b(R0.e_2.a_2.d_4, composer, locals)
            val setKeyHash = R0.e_2.a_2.f
            if (composer.g() || composer.x() != keyHash) {
                t0_2.a(keyHash, composer, keyHash, setKeyHash)
            }
            D1_2.b(R0.e_2.a_2.c_4, composer, modifier)
            renderer.categoriesLazyList(composer, 0)
            renderer.mainOptionsRow(option, composer, 0)
            // Each branch calls L with its own key, so the shared F() call always follows exactly
            // one L call.
            if (!renderer.viewModel.isLocalAudioSelected) {
                composer.L(2110666580)
                renderer.mainOptionLabel(option, composer, 0)
            } else {
                composer.L(2097979520)
            }
            composer.F()
            composer.r()
        } else {
            composer.E()
        }
    }
}
