/*
 * Fills a lazy row for the background tools: a feature view selector whose intermediate choice
 * calls the view's onSuspend, then the top buttons, a divider, and the bottom buttons.
 */
package app.editor.background

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class BackgroundLazyRowContent(private val viewModel: BackgroundView): (LazyListScope) -> Unit{
    override fun invoke(scope: LazyListScope) {
        with(viewModel.viewModel){
            scope.item {
                FeatureViewSelector(
                    onIntermediateViewSelected = {
                        viewModel.onSuspend()
                    }
                )
            }
            // The items have no keys or content types, so the row tracks them by position. The
            // counts are read from the list sizes each time the row content is built.
            scope.items(
                count = topFeatures.size,
                key = null,
                contentType = { null },
                itemContent = { index ->
                    ToolMenuItem(buttonItem = topFeatures[index])
                }
            )

            scope.item { DefaultVerticalDivider(Modifier.padding(horizontal = 2.dp)) }
            scope.items(
                count = bottomFeatures.size,
                key = null,
                contentType = { null },
                itemContent = { index ->
                    ToolMenuItem(buttonItem = bottomFeatures[index])
                }
            )
        }
    }
}
