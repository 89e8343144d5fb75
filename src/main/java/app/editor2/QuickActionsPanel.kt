/*
 * Renders a "Quick actions" title above a horizontal row with one button per QuickActions entry,
 * and passes each click to onClickAction. Nothing is drawn while viewModel.showQuickActions is
 * false. The row's LazyListState drives two edge fades. Each fade appears only while the list is
 * not at that end, and its alpha is animated from how far the content reaches past that edge, with
 * 100 px as full opacity.
 */
package app.editor2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.editor.model.EditorState as ButtonSpec
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.videoeditor_vidart.ui.export.QuickActions
import app.ui.master.EditorComponents as ComponentRenderer
import app.editor.toolmenu.TextStyles as AppTypography
import app.AppSettings.scaleDimension as scaledDp
import app.editor.model.IconAttributeModel as IconSpec
import app.editor.model.TextAttributeModel as TextSpec

class QuickActionsPanel(
    val viewModel: ExportComponent,
    val onClickAction: (action: QuickActions) -> Unit
) {
    /**
     * A single renderer draws both the title and every button.
     */
    val actionButton = ComponentRenderer()

    @Composable
    fun Content() {
        val showQuickActions by viewModel.showQuickActions.collectAsState()
        // Returning before rememberLazyListState leaves that state out of the composition, so when
        // the row is shown again it starts scrolled to the beginning.
        if (!showQuickActions) return

        val listState = rememberLazyListState()
        // Reading layoutInfo during composition makes this function recompose on each layout
        // change, which keeps rightDistance current.
        val layoutInfo = listState.layoutInfo
        val isAtStart by remember {
            derivedStateOf {
                // True only when the first item is fully unscrolled, so even a one-pixel scroll
                // brings in the left fade.
                listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0
            }
        }
        val isAtEnd by remember {
            derivedStateOf {
                // With an empty list, lastOrNull gives null and the total minus one is -1, so this
                // stays false and the right fade is drawn at alpha 0.
                listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1
            }
        }

        // Left fade grows with the scroll offset of the first item, fully visible once it is scrolled past.
        val leftAlpha by animateFloatAsState(
            ((if (listState.firstVisibleItemIndex > 0) 100f else listState.firstVisibleItemScrollOffset.toFloat()) / 100f)
                .coerceIn(0f, 1f),
            label = "leftAlpha"
        )

        // Distance in pixels that the last item still reaches past the viewport end.
        val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
        val rightDistance = remember(lastVisibleItem, layoutInfo) {
            if (lastVisibleItem != null) {
                // When the last visible item is not the final entry, more content lies beyond the
                // edge, so the distance counts as a full 100. At the final entry with offset 850,
                // size 200 and viewport end 1000, the distance is 50, which gives an alpha of 0.5.
                if (lastVisibleItem.index != layoutInfo.totalItemsCount - 1) {
                    100
                } else {
                    (lastVisibleItem.offset + lastVisibleItem.size - layoutInfo.viewportEndOffset).coerceAtLeast(0)
                }
            } else {
                // With no visible items there is nothing past the edge, so the right fade is
                // transparent.
                0
            }
        }
        val rightAlpha by animateFloatAsState(
            (rightDistance / 100f).coerceIn(0f, 1f),
            label = "rightAlpha"
        )

        // The fades are aligned to this Box's bottom corners, so they cover the button row rather
        // than the title.
        Box(
            modifier = Modifier
                .height(scaledDp(117f))
                .padding(horizontal = scaledDp(16f))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = scaledDp(3f)),
                verticalArrangement = Arrangement.spacedBy(scaledDp(12f))
            ) {
                Box(modifier = Modifier.height(scaledDp(24f))) {
                    actionButton.TextItem(TextSpec("Quick actions", AppTypography.titleStyle, Color.White))
                }
                LazyRow(
                    modifier = Modifier.height(scaledDp(78f)),
                    state = listState,
                    horizontalArrangement = Arrangement.spacedBy(scaledDp(7f))
                ) {
                    // Buttons follow the declaration order of QuickActions, and each click passes
                    // its own entry.
                    items(QuickActions.entries) { action ->
                        actionButton.IconTextButton(
                            ButtonSpec(
                                IconSpec(action.iconValue, iconSizeType = IconSizeType.lg),
                                TextSpec(action.textValue, AppTypography.captionStyle, Color(0x99FFFFFF)),
                                spacingModifier = Modifier.height(scaledDp(4f)),
                                // the icon's container
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(scaledDp(10f)))
                                        .background(Color(0xFF575757))
                                        .padding(horizontal = scaledDp(24f))
                                        .padding(top = scaledDp(17f), bottom = scaledDp(15f))
                            ),
                            clickAction = { onClickAction(action) }
                        )
                    }
                }
            }
            // The gradient runs from leftAlpha at the left edge to transparent toward the content.
            if (!isAtStart) {
                Box(
                    modifier = Modifier
                        .height(scaledDp(88f))
                        .width(scaledDp(28f))
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF4D4D4D).copy(alpha = leftAlpha),
                                    Color(0xFF4D4D4D).copy(alpha = 0f)
                                )
                            )
                        )
                        .align(Alignment.BottomStart)
                )
            }
            // This mirrors the left fade: it is transparent on the inner side and reaches
            // rightAlpha at the right edge.
            if (!isAtEnd) {
                Box(
                    modifier = Modifier
                        .height(scaledDp(88f))
                        .width(scaledDp(28f))
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF4D4D4D).copy(alpha = 0f),
                                    Color(0xFF4D4D4D).copy(alpha = rightAlpha)
                                )
                            )
                        )
                        .align(Alignment.BottomEnd)
                )
            }
        }
    }
}
