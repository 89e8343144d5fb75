/*
 * Wraps ComponentFactory2 so every icon it builds shares the app's icon colour and the large size,
 * chosen either by name or from the play state.
 */
package app.ui.compose

import app.AppSettings
import app.editor.model.IconAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.ui.master.ComponentFactory2
import com.draranor.editor.data.enums.IconSizeType

class IconProvider {
    private val iconRepository = ComponentFactory2()

    /**
     * Shows the action a tap will take: PAUSE while playing, PLAY while stopped.
     */
    fun playPauseIcon(playing: Boolean): IconAttributeModel {
        return iconRepository.createIcon(
            if (playing) ButtonConstants.PAUSE else ButtonConstants.PLAY,
            AppSettings.strings.iconColor,
            IconSizeType.lg
        );
    }

    fun iconByName(iconName: String): IconAttributeModel {
        return iconRepository.createIcon(
            iconName,
            AppSettings.strings.iconColor,
            IconSizeType.lg
        );
    }
}
