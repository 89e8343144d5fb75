/*
 * Provides reusable Compose pieces for buttons, images, labels and shaped backgrounds, each sized
 * from AppSettings scale values. Both button functions wrap a Material Button with zero elevation
 * and hand their body to a caller-supplied composable. The image functions draw either a drawable
 * resource looked up by name at runtime or a picture loaded from a URL through Coil. Nothing is
 * shared between calls except what `remember` caches inside one composition.
 */
package app.ui.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.AppSettings
import coil.compose.rememberAsyncImagePainter
import kotlin.math.min

/**
 * A stateless holder, so its composables can be called from any instance.
 */
class ComposeButtons {
    /**
     * Clicks go to `onClick`, and the button body comes from `iconContent`. Colours default to a
     * transparent background, and the corner radius defaults to 8 scaled by
     * `AppSettings.scaleDimension`.
     */
    @Composable
    fun IconButton(
        modifier: Modifier,
        border: BorderStroke?,
        colors: ButtonColors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        shape: Shape = RoundedCornerShape(AppSettings.scaleDimension(8f)),
        onClick: () -> Unit,
        iconContent: @Composable () -> Unit
    ) {

        androidx.compose.material.Button(
            onClick = { onClick() },
            modifier = modifier,
            enabled = true,
            elevation = ButtonDefaults.elevation(
                defaultElevation = (min(AppSettings.widthScale, AppSettings.heightScale).toFloat() * 0).dp
            ),
            shape = shape,
            border = border,
            colors = colors
        ) {
            iconContent()
        }
    }

    /**
     * Draws nothing when `resName` is null or when no drawable matches the cleaned name.
     */
    @Composable
    fun DrawableImage(
        resName: String?,
        modifier: Modifier,
        tint: Color = Color.Unspecified
    ) {
        val context = LocalContext.current
        if (resName == null) return
        // Drawable name without folders and file extension
        val clean = resName.substringAfterLast('/').substringBeforeLast('.')
        // The lookup is keyed on `resName`, so it reruns only when the name changes.
        // `getIdentifier` returns 0 when no drawable of that name exists in the app package.
        val id = remember(resName) {
            context.resources.getIdentifier(clean, "drawable", context.packageName)
        }
        if (id != 0) {
            Image(
                painter = painterResource(id = id),
                contentDescription = null,
                modifier = modifier,
                colorFilter = if (tint != Color.Unspecified) ColorFilter.tint(tint) else null
            )
        }
    }

    /**
     * Coil's painter loads the URL asynchronously and keeps the request across recompositions.
     * Nothing here handles a failed load.
     */
    @Composable
    fun NetworkImage(url: String, modifier: Modifier) {
        Image(
            painter = rememberAsyncImagePainter(url),
            contentDescription = null,
            modifier = modifier
        )
    }

    /**
     * A null `text` draws nothing. Text longer than `maxLines` (one line by default) is cut off
     * with an ellipsis.
     */
    @Composable
    fun LabelText(
        text: String?,
        style: TextStyle,
        color: Color = AppSettings.strings.textPrimary,
        align: TextAlign = TextAlign.Start,
        maxLines: Int = 1,
        modifier: Modifier = Modifier,
        lineHeight: TextUnit = TextUnit.Unspecified
    ) {
        if (text == null) return
        Text(
            text = text,
            modifier = modifier,
            color = color,
            textAlign = align,
            lineHeight = lineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = style
        )
    }

    /**
     * Same zero-elevation, transparent button as `IconButton`, but the shape is fixed to 8-scaled
     * rounded corners and the colours cannot be overridden.
     */
    @Composable
    fun ContentButton(
        modifier: Modifier,
        border: BorderStroke?,
        onClick: () -> Unit,
        content: @Composable () -> Unit
    ) {
        Button(
            onClick = { onClick() },
            modifier = modifier,
            enabled = true,
            elevation = ButtonDefaults.elevation(
                defaultElevation = (min(AppSettings.widthScale, AppSettings.heightScale).toFloat() * 0).dp
            ),
            shape = RoundedCornerShape(AppSettings.scaleDimension(8f)),
            border = border,
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
        ) {
            content()
        }
    }

    /**
     * Draws an empty square of `size` on each side, filled with `color` inside `shape`.
     */
    @Composable
    fun ShapeBackground(shape: Shape, size: Dp, color: Color) {
        Box(
            modifier = Modifier
                .size(size)
                .background(color = color, shape = shape)
        )
    }
}
