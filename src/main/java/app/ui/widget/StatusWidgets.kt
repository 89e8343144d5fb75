/*
 * Supplies Compose pieces for status display: a circular progress ring, a status icon row,
 * card-style labeled boxes, an asynchronously loaded thumbnail and translucent selection overlays.
 * The progress ring is a Canvas driven by a remembered CircularProgressDrawer. Icons come from a
 * ComponentFactory2, and icon buttons, text-with-icon and placeholders come from an
 * EditorComponents; each StatusWidgets instance creates and shares one of each. Thumbnails load
 * through Coil with a custom ImageLoader, and a placeholder shows until the request reports
 * success.
 */
package app.ui.widget

import android.os.Build
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.AppSettings
import app.editor.toolmenu.ButtonConstants
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Scale
import com.draranor.editor.data.enums.IconSizeType

class StatusWidgets {
    private val iconProvider = ComponentFactory2()
    private val placeholderRenderer = EditorComponents()
    
    /**
     * Draws nothing when progress is zero or negative. Otherwise it renders a 20 dp ring with a
     * 2.5 dp stroke inside a Box that uses the caller's modifier.
     */
    @Composable
    fun showProgress(progress: Float, align: Modifier) {
        if (progress > 0f) {
            Box(modifier = align) {
                showCircularProgress(progress, 20, 2.5f)
            }
        }
    }
    
    /**
     * The yellow small status icon button appears only when visible is false. When visible is true
     * the Row has no children, so its End arrangement places nothing.
     */
    @Composable
    fun showStatusIcon(visible: Boolean) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (!visible) Arrangement.SpaceBetween else Arrangement.End
        ) {
            if (!visible) {
                val iconName = ButtonConstants.statusIconName
                val icon = iconProvider.createIcon(iconName, Color.Yellow, IconSizeType.sm)
                placeholderRenderer.IconButton(icon)
            }
        }
    }
    
    /**
     * Fills the available space with a card-colored rounded box whose corner radius is scaled from
     * 8. It centers text with an icon, sized from the painter that iconSizeFor returns for the
     * same name.
     */
    @Composable
    fun showTitle() {
        Box(
            modifier = Modifier.fillMaxSize()
                .background(AppSettings.strings.cardBackground, RoundedCornerShape(AppSettings.scaleDimension(8f))),
            contentAlignment = Alignment.Center
        ) {
            val text = ButtonConstants.titleIconName
            val painter = iconProvider.iconSizeFor(text)
            placeholderRenderer.TextWithIcon(text, size = ButtonConstants.toSize(painter))
        }
    }
    
    /**
     * Same layout as showTitle, using the subtitle name.
     */
    @Composable
    fun showSubtitle() {
        Box(
            modifier = Modifier.fillMaxSize()
                .background(AppSettings.strings.cardBackground, RoundedCornerShape(AppSettings.scaleDimension(8f))),
            contentAlignment = Alignment.Center
        ) {
            val text = ButtonConstants.subtitleIconName
            val painter = iconProvider.iconSizeFor(text)
            placeholderRenderer.TextWithIcon(text, size = ButtonConstants.toSize(painter))
        }
    }
    
    /**
     * Same layout as showTitle, using the label name.
     */
    @Composable
    fun showLabel() {
        Box(
            modifier = Modifier.fillMaxSize()
                .background(AppSettings.strings.cardBackground, RoundedCornerShape(AppSettings.scaleDimension(8f))),
            contentAlignment = Alignment.Center
        ) {
            val text = ButtonConstants.labelIconName
            val painter = iconProvider.iconSizeFor(text)
            placeholderRenderer.TextWithIcon(text, size = ButtonConstants.toSize(painter))
        }
    }
    
    /**
     * count is the ring's diameter in dp and stroke its line width in dp. The ring is centered
     * across the full width.
     */
    @Composable
    fun showCircularProgress(progress: Float, count: Int, stroke: Float, color: Color = AppSettings.strings.progressColor) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Keeps the same drawer across recompositions until progress or color changes.
            val drawer = remember(progress, color) { CircularProgressDrawer(stroke, progress, color) }
            Canvas(modifier = Modifier.size(count.dp), onDraw = drawer)
        }
    }
    
    /**
     * Three paths: a given painter is drawn as is, a null text shows only a placeholder, and
     * otherwise text is passed to Coil as request data. size goes to RoundedCornerShape's Int
     * overload, which reads it as a percentage of the shape.
     */
    @Composable
    fun showThumbnail(
        text: String?,
        size: Int = 8,
        painter: Painter? = null,
        onLoaded: ((Painter) -> Unit)? = null,
        tint: Color? = null
    ) {
        // Starts true so the placeholder shows before the first load result arrives.
        val isLoading = remember { mutableStateOf(true) }
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = "Thumbnail",
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(size)),
                contentScale = ContentScale.Fit
            )
        } else if (text == null) {
            placeholderRenderer.Placeholder()
        } else {
            val context = LocalContext.current
            // The loader is remembered so it is built once per call site. The decoder added
            // depends on API level so animated images can be decoded.
            val imageLoader = remember {
                ImageLoader.Builder(context)
                    .components {
                        // Animated images: platform ImageDecoder on API 28+, GIF decoder below
                        if (Build.VERSION.SDK_INT >= 28) {
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                    }
                    .build()
            }
            // Uses a 100 ms crossfade and FILL scaling when decoding.
            val request = ImageRequest.Builder(LocalContext.current)
                .data(text)
                .crossfade(100)
                .scale(Scale.FILL)
                .build()
            val loadedImage = rememberAsyncImagePainter(request, imageLoader)
            // The painter's state is read during composition. Loading, error and empty states all
            // keep the placeholder. onLoaded runs on every composition that observes Success, so a
            // caller may receive it more than once.
            when (loadedImage.state) {
                is AsyncImagePainter.State.Loading -> isLoading.value = true
                is AsyncImagePainter.State.Success -> {
                    isLoading.value = false
                    onLoaded?.invoke(loadedImage)
                }
                else -> isLoading.value = true
            }
            val colorFilter = tint?.let { ColorFilter.tint(it) }
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The placeholder is the Box's first child, so the image draws over it. The
                // placeholder stays visible only until the painter has content.
                if (isLoading.value) {
                    placeholderRenderer.Placeholder()
                }
                Image(
                    painter = loadedImage,
                    contentDescription = "Thumbnail",
                    modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(size)),
                    contentScale = ContentScale.Fit,
                    colorFilter = colorFilter
                )
            }
        }
    }

    /** A selected cell's mark while its apply controls are hidden (FilterView, BackgroundPatternView call it). */
    @Composable
    fun showSelectionOverlay() {
        // A 30% alpha primary tint leaves the cell's content visible underneath.
        Box(Modifier.fillMaxSize().background(AppSettings.strings.primary.copy(alpha = 0.3f)))
    }

    /** A selected cell's mark while its apply controls show (FilterView calls it). */
    @Composable
    fun showActiveOverlay() {
        // Same translucent fill as the selection overlay, but with the accent color, so the two
        // states look different.
        Box(Modifier.fillMaxSize().background(AppSettings.strings.accentColor.copy(alpha = 0.3f)))
    }
}
