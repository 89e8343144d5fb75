/*
 * Creates an IconComponent and sets it once, at construction, to the quick actions icon in the app
 * icon color at large size.
 */
package app.editor2

import com.draranor.editor.data.enums.IconSizeType
import components.IconComponent
import design.AppIcons
import dimens.appColors

class QuickActionsState {
    val state = IconComponent()

    init {
        state.setIcon(AppIcons.quickActionsIcon, appColors.iconColor, IconSizeType.lg)
    }
}
