/*
 * Composes the main sound list item inside a layout node sized from widthState. Recommended or
 * favourites views show audioListSection, and other options show audioListView for the given
 * option and audio type. An empty favourites list adds a placeholder. An extract option and a dim
 * overlay appear only under loading and category conditions, and conditionalDimOverlay comes last
 * in every composed pass.
 */
package app.melririo.viewmodel

import G.t0_2
import androidx.compose.foundation.lazy.LazyItemScope
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.SoundViewLocalAudioType
import com.draranor.editor.data.enums.SoundViewMainScreenOptions
import f0.D1_2

class SoundListItemContent(
    val widthState: f0.z1_2<n1.f_2>,
    val renderer: SoundAudioSheetView,
    val option: SoundViewMainScreenOptions,
    val audioType: SoundViewLocalAudioType,
    val itemsState: f0.z1_2<List<Any>>,
    val loadingState: f0.z1_2<LoadingState>
) : Function3<LazyItemScope, f0.k, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: f0.k, changed: Int) {
        // Skips the item when nothing it reads has changed
        if (composer.p(changed and 1, (changed and 0x11) != 16)) {
            val fullWidth = androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.d_2.a_2.l, 1.0f)
            // widthState.value.l sizes the node here and is also the width passed to each child
            // below that takes one.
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

            val viewModel = renderer.viewModel
            // Favourites takes this branch too, so its list is drawn by audioListSection and the
            // placeholder check below runs after it.
            if (viewModel.isRecommendedSelected() || viewModel.isFavouritesSelected()) {
                composer.L(1891062602)
                renderer.audioListSection(widthState.value.l, itemsState.value, composer, 0)
                composer.F()
            } else {
                composer.L(1891215184)
                val width = widthState.value.l
                val items = itemsState.value
                renderer.audioListView(option, audioType, width, items, composer, 0)
                composer.F()
            }

            // Example: favourites selected with zero items shows both the list section and the
            // placeholder; recommended with zero items shows no placeholder.
            if (viewModel.isFavouritesSelected() && itemsState.value.isEmpty()) {
                composer.L(1891597383)
                renderer.emptyFavouritesPlaceholder(widthState.value.l, composer, 0)
            } else {
                // The key 1877928057 serves every empty else branch, and each is closed by the
                // following F() call.
                composer.L(1877928057)
            }
            composer.F()
            // Reads the view model's isListLoadingState, not the loadingState field. Example: at
            // success the extract option is hidden whatever is selected; any value other than
            // success or loading shows it when no category is selected or recommended is.
            if (viewModel.isListLoadingState.value !in arrayOf(
                    LoadingState.success, LoadingState.loading
                ) && (!viewModel.isCategorySelected() || viewModel.isRecommendedSelected())
            ) {
                composer.L(1891762055)
                renderer.extractAudioOption(widthState.value.l, composer, 0)
            } else {
                composer.L(1877928057)
            }
            composer.F()
            // Unlike the check above, this reads the loadingState field, so the overlay follows
            // that state while the extract option follows the view model's.
            if ((!viewModel.isCategorySelected() || viewModel.isRecommendedSelected()) && loadingState.value ==
                LoadingState.loading
            ) {
                composer.L(1891967585)
                renderer.dimOverlay(composer, 0)
            } else {
                composer.L(1877928057)
            }
            composer.F()
            renderer.conditionalDimOverlay(composer, 0)
            composer.r()
        } else {
            composer.E()
        }
    }
}
