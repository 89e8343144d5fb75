/*
 * Draws a fixed-size, rounded, clickable tile for one category, with a thumbnail banner and a
 * strip showing the category name. Screen is the entry point: it stacks Banner and CategoryTabs in
 * one Box. A tap passes the category back through the callback held in CategoryViewModel.
 */
package app.category

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.AppSettings
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.TextStyles
import app.ui.master.EditorScreen
import app.ui.widget.StatusWidgets
import app.compose.math.P_2

class CategoryScreen(
    category: Category,
    onTappedCategory: (category: Category) -> Unit
) {
    /**
     * An EditorScreen instance, used here only for its TextItem composable in CategoryTabs.
     */
    private val videoTypes = EditorScreen()
    private val viewModel = CategoryViewModel(category, onTappedCategory)

    @Composable
    private fun CategoryTabs() {
        // The strip spans the tile's width, takes its height from the text and centers it. The
        // tile then centers the strip vertically.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(P_2.b(P_2.b, 0.4f)),
            contentAlignment = Alignment.Center,
        ) {
            videoTypes.TextItem(
                TextAttributeModel(
                    text = viewModel.category.name,
                    textStyle = TextStyles.smallSemiBold,
                    textColor = P_2.c,
                ),
            )
        }
    }

    @Composable
    fun Screen() {
        // Remembered so that recomposition keeps the same interaction source. With indication set
        // to null, a tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .width(AppSettings.scaleDimension(67.dp))
                .height(AppSettings.scaleDimension(48.dp))
                .clip(
                    RoundedCornerShape(AppSettings.scaleDimension(6.dp))
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = remember(this) {
                        { viewModel.onTappedCategory(viewModel.category) }
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Box draws later children on top, so the name strip is painted over the banner.
            Banner()
            CategoryTabs()
        }
    }

    @Composable
    private fun Banner() {
        StatusWidgets().showThumbnail(
            viewModel.category.thumbnail,
        )
    }
}
