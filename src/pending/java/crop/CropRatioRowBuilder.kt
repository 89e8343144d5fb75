/*
 * Fills a lazy list with one item per crop ratio in the view's model, using the view's index
 * handler and item content together with the given list state.
 */
package crop

import androidx.compose.foundation.lazy.LazyListScope
import f0.o0_2

class CropRatioRowBuilder(
    val viewModel: CropView,
    val listState : o0_2
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val cropView = viewModel
        val ls = cropView.viewModel.cropRatios
        val feature = scope
        val size = ls.size
        val indexHandler = CropView.CategoryIndexHandler(ls)
        val categoryItem = CropView.CategoryItem(ls, cropView, listState)
        // The null key argument means items get no explicit keys.
        feature.items(size, null, indexHandler, categoryItem)
    }
}
