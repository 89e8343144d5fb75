package app.ui.widget

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Scale
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.AppSettings
import app.editor.model.IconAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import com.draranor.editor.data.enums.IconSizeType

/** The marks drawn over an asset's grid cell: selection, download state and progress, or its label. */
class StatusWidgets {
    private val components = EditorComponents()

    /** A selected cell while its apply controls are hidden. */
    @Composable
    fun showSelectionOverlay() {
        Box(Modifier.fillMaxSize().background(AppSettings.strings.primary.copy(alpha = 0.3f)))
    }

    /** A selected cell while its apply controls show. */
    @Composable
    fun showActiveOverlay() {
        Box(Modifier.fillMaxSize().background(AppSettings.strings.accentColor.copy(alpha = 0.3f)))
    }

    /** A download mark on an asset that is not on the device yet. */
    @Composable
    fun showStatusIcon(isSaved: Boolean) {
        if (!isSaved) {
            components.IconButton(IconAttributeModel(name = ButtonConstants.downloadIcon, iconSizeType = IconSizeType.sm))
        }
    }

    /** The download's progress while it runs (0 and 1 draw nothing). */
    @Composable
    fun showProgress(progress: Float = 0.5f, modifier: Modifier = Modifier) {
        if (progress > 0f && progress < 1f) {
            CircularProgressIndicator(progress = { progress }, modifier = modifier.size(AppSettings.scaleDimension(24f)))
        }
    }

    /** The cell that stands for no asset. */
    @Composable
    fun showLabel() {
        components.TextItem(ComponentFactory2().createText("None", TextStyles.mediumMedium, AppSettings.strings.content))
    }

    /** The asset's thumbnail (an image path or URL; text null shows the placeholder), from the first-commit StatusWidgets. */
    @Composable
    fun showThumbnail(
        text: String?,
        size: Int = 8,
        painter: Painter? = null,
        onLoaded: ((Painter) -> Unit)? = null,
        tint: Color? = null
    ) {
        // Starts true so the placeholder shows until the first successful load.
        val isLoading = remember { mutableStateOf(true) }
        // A supplied painter takes priority over text. If there is no painter and text is null,
        // only the placeholder is shown.
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = "Thumbnail",
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(size)),
                contentScale = ContentScale.Fit
            )
        } else if (text == null) {
            components.Placeholder()
        } else {
            val context = LocalContext.current
            // remember keeps one ImageLoader across recompositions instead of building a new one
            // each time.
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
            val request = ImageRequest.Builder(LocalContext.current)
                .data(text)
                .crossfade(100)
                .scale(Scale.FILL)
                .build()
            val loadedImage = rememberAsyncImagePainter(request, imageLoader)
            // Any state other than Success, such as Error or Empty, keeps the placeholder visible.
            when (loadedImage.state) {
                is AsyncImagePainter.State.Loading -> isLoading.value = true
                is AsyncImagePainter.State.Success -> {
                    isLoading.value = false
                    onLoaded?.invoke(loadedImage)
                }
                else -> isLoading.value = true
            }
            onLoaded?.invoke(loadedImage)
            // A null tint means no filter, so the image keeps its own colors.
            val colorFilter = tint?.let { ColorFilter.tint(it) }
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The placeholder is the first child of the Box, so the image draws over it.
                if (isLoading.value) {
                    components.Placeholder()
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
}
