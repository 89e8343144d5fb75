package app.ui.widget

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
}
