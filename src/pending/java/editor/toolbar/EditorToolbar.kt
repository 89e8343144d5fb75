/*
 * Builds the editor toolbar in Compose: a header box holding one icon button, a row of tool option
 * icons from ToolList, and an action button, all wrapped by renderOverlay in a slide-in-from-right
 * with fade-in transition. Every size goes through AppSettings.scaleDimension and the colours come
 * from AppSettings.strings. The header button dispatches DispatchAction with code 2 and the action
 * button uses ActionCallback with code 1. Option taps pass through OptionItemClickHandler to
 * toolList.selectItem.
 */
package editor.toolbar

import actions.DispatchAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.editor.viewmodel.EditorController
import app.model.ButtonItem
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.editor.toolmenu.ButtonConstants
import app.AppSettings
import app.cachekey.ScaffoldHost
import app.timing.ToolList
import callbacks.ActionCallback
import com.draranor.editor.data.enums.IconSizeType

/**
 * The EditorController is handed only to ToolList, and the toolbar keeps no other reference to it.
 */
class EditorToolbar(listener: EditorController) {
    val tabBar = EditorComponents()
    val optionList = ComponentFactory2()
    
    val toolList = ToolList(listener)
    val scaffoldHost = ScaffoldHost()

    
    @Composable
    fun renderHeader() {
        Box(
            modifier = Modifier
                .height(AppSettings.scaleDimension(52f))
                .width(AppSettings.scaleDimension(28f))
                .clip(RoundedCornerShape(AppSettings.scaleDimension(4f)))
                .background(AppSettings.strings.itemBackground)
                .padding(
                    horizontal = AppSettings.scaleDimension(2f),
                    vertical = AppSettings.scaleDimension(14f)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The click handler is remembered per toolbar instance, so recomposition reuses the
            // same object; 2 is the action code passed along with this toolbar.
            tabBar.IconButton(
                type = optionList.getIconAttributes(ButtonConstants.X),
                onClick = remember(this@EditorToolbar) { DispatchAction(this@EditorToolbar, 2) }
            )
        }
    }


    @Composable
    fun renderContent() {
        Column(
            modifier = Modifier.fillMaxWidth(1f)
        ) {
            tabBar.Divider()

            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .background(AppSettings.strings.toolbarBackground)
                    .padding(start = AppSettings.scaleDimension(10f)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                renderHeader()
                renderOptions()
            }

        }
        // Emitted after the Column, outside the toolbar row, and it carries action code 1.
        tabBar.ActionButton(
            callback = remember(this) { ActionCallback(this, 1) }
        )
    }


    @Composable
    fun renderOptions() {
        val list = toolList.items as ArrayList<ButtonItem>
        // Tapping an option goes to toolList.selectItem through OptionItemClickHandler.
        tabBar.FeatureList(
            fileList = list,
            arrangement = Arrangement.SpaceEvenly,
            iconSize = IconSizeType.lg,
            onClicked = remember(this) { OptionItemClickHandler(this) }
        )
    }

    @Composable
    fun renderOverlay() {
        scaffoldHost.InitialSlideInFromRightWithFadeIn(0) {
            renderContent()
        }
    }
}
