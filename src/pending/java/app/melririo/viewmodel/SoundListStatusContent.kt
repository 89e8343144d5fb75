/*
 * Composes a sound list item that always shows audioListSection for the current items inside a
 * layout node sized from widthState. It then adds an extract option, a dim overlay and
 * conditionalDimOverlay, in that order. Unlike SoundListItemContent, the dim overlay here depends
 * on loadingState alone, with no category condition.
 */
package app.melririo.viewmodel

import G.t0_2
import androidx.compose.foundation.lazy.LazyItemScope
import com.draranor.editor.data.enums.LoadingState
import f0.D1_2

class SoundListStatusContent(
    val widthState: f0.o0_2<n1.f_2>,
    val renderer: SoundAudioSheetView,
    val itemsState: f0.z1_2<List<Any>>,
    val loadingState: f0.z1_2<LoadingState>
) : Function3<LazyItemScope, f0.k, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: f0.k, changed: Int) {
        // Skips the item when nothing it reads has changed
        if (composer.p(changed and 1, (changed and 0x11) != 16)) {
            val fullWidth = androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.d_2.a_2.l, 1.0f)
            val sized = androidx.compose.foundation.layout.f_2.e(fullWidth, widthState.value.l)
            val policy = G.k.d(r0.d_2.a_2.a, false)
            val keyHash = composer.k().hashCode()
            val locals = composer.n()
            val modifier = androidx.compose.ui.c_2.c(sized, composer)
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

            val width = widthState.value.l
            val items = itemsState.value
            renderer.audioListSection(width, items, composer, 0)
            val viewModel = renderer.viewModel
            // Example: isListLoadingState at loading hides the extract option; a value other than
            // success or loading shows it when no category is selected or recommended is.
            if (viewModel.isListLoadingState.value !in arrayOf(
                    LoadingState.success, LoadingState.loading
                ) && (!viewModel.isCategorySelected() || viewModel.isRecommendedSelected())
            ) {
                composer.L(-292343987)
                renderer.extractAudioOption(widthState.value.l, composer, 0)
            } else {
                composer.L(-307425735)
            }
            // F() here always follows exactly one L call, whichever branch ran; -307425735 is the
            // key shared by both empty branches.
            composer.F()
            // Any selection shows the dim overlay while loadingState is loading, even with a
            // non-recommended category selected.
            if (loadingState.value == LoadingState.loading) {
                composer.L(-292205727)
                renderer.dimOverlay(composer, 0)
            } else {
                composer.L(-307425735)
            }
            composer.F()
            // Called after the conditional children in every composed pass, so it is emitted last
            // in the node.
            renderer.conditionalDimOverlay(composer, 0)
            composer.r()
        } else {
            composer.E()
        }
    }
}
