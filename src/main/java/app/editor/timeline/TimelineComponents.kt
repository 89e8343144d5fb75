/*
 * Composable building blocks for a video-editor timeline: clip boxes with either an icon-and-label
 * badge or a thumbnail, a frame around a selected span drawn as trim handles or plain lines, a
 * centre bar, a transition marker and a playhead dot. TimelineItem draws a clip's filled rectangle
 * through FillBox, then hands the same position and width to ClipBadge or Thumbnail. FillBox,
 * Separator and Frame each fill their parent with a Canvas and draw at absolute pixel offsets, so
 * callers pass screen positions rather than relying on layout. Handle positions go through
 * Modifier.offset in dp instead.
 */
package app.editor.timeline

import android.content.res.Resources
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.AppSettings
import app.ui.master.EditorComponents
import coil.compose.AsyncImage
import app.storage.ScreenUtils
import com.draranor.editor.data.enums.FeatureTimelineType

class TimelineComponents {

    /**
     * The one EditorComponents instance whose SizedBox builds the bars in TrimHandle and
     * CenterBar.
     */
    val commonComponents = EditorComponents()

    @Composable
    fun ThumbnailPlaceholder(modifier: Modifier) {
        // The Canvas draws nothing; the visible result is only the background, with corners
        // rounded at 4 percent of the size.
        Canvas(
            modifier = modifier.background(
                AppSettings.strings.timelineBackground,
                RoundedCornerShape(4)
            )
        ) {}
    }

    /**
     * The icon needs more than 24 scaled dp of width and the label more than 36, so clips between
     * the two show the icon alone. icon carries a drawable id as decimal text, because it is
     * parsed with toInt.
     */
    @Composable
    fun ClipBadge(x: Float, y: Float, width: Float, icon: String, data: String) {
        // Icon is only shown when the clip is wide enough and has a real feature icon
        if (width > ScreenUtils.dpToPx(scaledDp(24f)) && icon != FeatureTimelineType.None.icon) {
            // Places the 16 dp icon 8 scaled dp right of and below the clip's top-left corner;
            // toInt drops any fractional pixel.
            val iconOffset = IntOffset(
                (ScreenUtils.dpToPx(scaledDp(8f)) + x).toInt(),
                (ScreenUtils.dpToPx(scaledDp(8f)) + y).toInt()
            )
            Image(
                painter = painterResource(icon.toInt()),
                contentDescription = "",
                modifier = Modifier
                    .size(scaledDp(16f).dp)
                    .offset { iconOffset },
                colorFilter = ColorFilter.tint(Color.White, BlendMode.SrcIn)
            )
        }

        // Label text follows the icon, capped in width
        if (width > ScreenUtils.dpToPx(scaledDp(36f))) {
            // The label starts 28 scaled dp in, which is the 8 dp inset plus the 16 dp icon plus a
            // 4 dp gap.
            val textX = ScreenUtils.dpToPx(scaledDp(28f)) + x
            val textY = ScreenUtils.dpToPx(scaledDp(8f)) + y
            // The label takes the clip width minus 36 scaled dp, capped at 3000 px. For example,
            // if 36 scaled dp comes to 90 px, a 300 px clip gets 210 px of text width.
            val textWidth = minOf(3000f, width - ScreenUtils.dpToPx(scaledDp(36f)))
            val textHeight = ScreenUtils.dpToPx(scaledDp(18f))
            Frame(data, Offset(textX, textY), Size(textWidth, textHeight))
        }
    }

    /**
     * The centred Box stacks a 20-wide bar of full height under a 4-wide indicator of half height,
     * so the indicator sits in the middle of the handle.
     */
    @Composable
    fun TrimHandle(
        shape: RoundedCornerShape,
        height: Int,
        modifier: Modifier,
        color: Color = AppSettings.strings.handleColor,
        indicatorColor: Color = AppSettings.strings.handleIndicatorColor
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            commonComponents.SizedBox(20, height, color, shape)
            commonComponents.SizedBox(4, height / 2, indicatorColor, RoundedCornerShape(100))
        }
    }

    /**
     * aFloat is the width of the span in pixels and horizontalPadding its left edge. The Separator
     * points stay in pixels, while the handle offsets are converted with pxToDp because
     * Modifier.offset takes dp.
     */
    @Composable
    fun drawGridLines(
        aFloat: Float,
        horizontalPadding: Float,
        canvasBottom: Float,
        timelineWidth: Int,
        panelLeftEdge: Boolean = true
    ) {
        val t = 4.dp

        val roundedRect = RoundedCornerShape(
            topStart = t,
            bottomStart = t
        )
        val roundedPath = RoundedCornerShape(
            topEnd = t,
            bottomEnd = t
        )

        // The left handle is shifted 20 scaled dp left so that its 20-wide body ends at the span's
        // edge; the right handle starts at the right edge.
        val leftHandleX = ScreenUtils.pxToDp(horizontalPadding) - scaledDp(20f)
        val leftHandleY = ScreenUtils.pxToDp(canvasBottom)
        val rightEdge = horizontalPadding + aFloat
        val rightHandleX = ScreenUtils.pxToDp(rightEdge)
        val rightHandleY = ScreenUtils.pxToDp(canvasBottom)
        val leftTop = ScreenUtils.dpToPx(scaledDp(1f)) + canvasBottom
        val rightTop = ScreenUtils.dpToPx(scaledDp(1f)) + canvasBottom
        val bottomInset = timelineWidth - 1f
        val leftBottom = ScreenUtils.dpToPx(scaledDp(bottomInset)) + canvasBottom
        val rightBottom = ScreenUtils.dpToPx(scaledDp(bottomInset)) + canvasBottom

        // Either trim handles or plain vertical lines mark the left and right edges
        if (panelLeftEdge) {
            TrimHandle(roundedRect, timelineWidth, Modifier.offset(leftHandleX.dp, leftHandleY.dp))
            TrimHandle(roundedPath, timelineWidth, Modifier.offset(rightHandleX.dp, rightHandleY.dp))
        } else {
            Separator(Offset(horizontalPadding, leftTop), Offset(horizontalPadding, leftBottom))
            Separator(Offset(rightEdge, rightTop), Offset(rightEdge, rightBottom))
        }

        // Top and bottom lines
        Separator(Offset(horizontalPadding, leftTop), Offset(rightEdge, rightTop))
        Separator(Offset(horizontalPadding, leftBottom), Offset(rightEdge, rightBottom))
    }

    /**
     * The parameters are used by position, not by name: horizontalPadding is the fill colour,
     * spacerHeight the width, colorLower the height, colorUpper and thumbnailWidth the x and y,
     * thumbnailHeight the corner radius, and shadowElevation the alpha.
     */
    @Composable
    fun TimelineItem(
        icon: String,
        data: String,
        horizontalPadding: Color,
        spacerHeight: Float,
        colorLower: Float,
        colorUpper: Float,
        thumbnailWidth: Float,
        thumbnailHeight: CornerRadius,
        shadowElevation: Float
    ) {
        FillBox(
            horizontalPadding,
            Size(spacerHeight, colorLower),
            Offset(colorUpper, thumbnailWidth),
            thumbnailHeight,
            shadowElevation
        )

        // An icon of "-1" marks a clip that shows a thumbnail; any other value goes to the
        // icon-and-label badge.
        if (icon != "-1") {
            ClipBadge(colorUpper, thumbnailWidth, spacerHeight, icon, data)
        } else {
            // Density comes from the system Resources rather than the composition, and the width
            // test here multiplies scaled dp by density by hand instead of calling ScreenUtils.
            val density = Resources.getSystem().displayMetrics.density
            if (spacerHeight > scaledDp(24f) * density) {
                Thumbnail(
                    IntOffset(
                        (scaledDp(8f) * Resources.getSystem().displayMetrics.density + colorUpper).toInt(),
                        (scaledDp(8f) * Resources.getSystem().displayMetrics.density + thumbnailWidth).toInt()
                    ),
                    data
                )
            }
        }
    }

    /**
     * Draws one rounded rectangle, with colorB as its size, anInt as its top-left, aLong as its
     * corner radius and aFloat as its alpha.
     */
    @Composable
    fun FillBox(colorA: Color, colorB: Size, anInt: Offset, aLong: CornerRadius, aFloat: Float) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth(1f)
                .fillMaxHeight(1f)
        ) {
            drawRoundRect(
                color = colorA,
                topLeft = anInt,
                size = colorB,
                cornerRadius = aLong,
                alpha = aFloat
            )
        }
    }

    @Composable
    fun CenterBar(shape: RoundedCornerShape, modifier: Modifier, color: Color) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // A fixed bar 2 wide and 48 high, centred inside whatever the modifier sizes and
            // positions.
            commonComponents.SizedBox(2, 48, color, shape)
        }
    }

    @Composable
    fun Separator(aLong: Offset, aLong2: Offset) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth(1f)
                .fillMaxHeight(1f)
        ) {
            // A white line at the default stroke width between two pixel points of the
            // parent-filling Canvas.
            drawLine(color = Color.White, start = aLong, end = aLong2)
        }
    }

    @Composable
    fun Thumbnail(offset: IntOffset, thumbnailUrl: String) {
        // A 16 scaled dp box moved by the pixel offset, with the image loaded asynchronously by
        // Coil and given no content description.
        Box(
            modifier = Modifier
                .size(scaledDp(16f).dp)
                .offset { offset }
        ) {
            AsyncImage(thumbnailUrl, null)
        }
    }

    @Composable
    fun Frame(text: String, offset: Offset, size: Size) {
        // The measurer is remembered across recompositions, and drawText lays the text out within
        // the given size at the top-left offset.
        val textMeasurer = rememberTextMeasurer()

        Canvas(
            modifier = Modifier
                .fillMaxWidth(1f)
                .fillMaxHeight(1f)
        ) {
            drawText(
                textMeasurer = textMeasurer,
                text = text,
                topLeft = offset,
                size = size
            )
        }
    }

    /** The marker of a transition set between two clips: a small box in the accent colour. */
    @Composable
    fun TransitionIcon(modifier: Modifier) {
        Box(modifier = modifier.background(AppSettings.strings.accent, RoundedCornerShape(4)))
    }

    /** The playhead's badge: a dot shown while [visible]; a tap hides it. */
    @Composable
    fun ClipBadge(visible: Boolean, onVisibleChange: (Boolean) -> Unit) {
        // Nothing is composed while hidden. A tap only reports false through onVisibleChange, so
        // the caller owns the visibility state.
        if (!visible) return
        Box(
            modifier = Modifier
                .size(scaledDp(8f).dp)
                .background(AppSettings.strings.accent, RoundedCornerShape(50))
                .clickable { onVisibleChange(false) }
        )
    }
}
