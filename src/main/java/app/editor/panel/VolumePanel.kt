/*
 * Builds a Compose panel for changing one audio draft's volume. The top row shows the draft's
 * title and a done button. The row below shows a volume icon with its label, a slider and a
 * percentage readout. While the user drags, the slider keeps its value in local Compose state. It
 * writes the value to the draft and calls onAudioChange only when the drag ends. drawPanel is the
 * entry point and stacks the two rows in a column.
 */
package app.editor.panel

import androidx.compose.foundation.layout.Arrangement
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.SpacerModifiers
import app.editor.toolmenu.TextStyles
import app.editor.model.EditorState
import app.editor.model.TextAttributeModel
import app.AppSettings
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType
import adjustment.AudioFileDraftModel

/**
 * The panel reads editorState's title, uuid and volume and writes only its volume. The two
 * callbacks are its only way to tell its owner about changes.
 */
class VolumePanel(
    val editorState: AudioFileDraftModel,
    val onTappedDone: () -> Unit,
    val onAudioChange: () -> Unit
) {
    /**
     * Used only for the done button. The title and the icon row use the factory held inside
     * contentFactory instead.
     */
    val componentFactory: ComponentFactory2 = ComponentFactory2()
    val contentFactory: PanelState = PanelState()
    val layoutFactory: ModifierFactory = ModifierFactory()
    val sliderFactory: EditorComponents = EditorComponents()

    @Composable
    fun drawSliderRow() {
        // Seeded from the draft when this row enters composition. Because remember has no key,
        // later changes to editorState.volume made elsewhere do not show while the row stays
        // composed.
        var volume by remember { mutableStateOf(editorState.volume) }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    SpacerModifiers.spacerModifier(
                        SpacerType.SPACER_LEV_4, SpacerType.SPACER_LEV_3
                    )
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // volume icon together with its label
            val volumeIconText = EditorState(
                contentFactory.componentFactory.createIcon(
                    ButtonConstants.VOLUME_ICON,
                    AppSettings.strings.textColor,
                    IconSizeType.md
                ),
                contentFactory.componentFactory.createText(
                    AppSettings.languageStrings.volume,
                    TextStyles.LABEL,
                    AppSettings.strings.textColor
                ),
                modifier = Modifier
            )
            sliderFactory.ClickableRow(volumeIconText, contentFactory.rowLayout)


            // The track spans 0 to 200, so the value is a percentage whose midpoint is 100. For
            // example, a draft volume of 150 shows as 150%.
            Slider(
                value = volume.toFloat(),
                onValueChange = { volume = it.toInt() },
                modifier = Modifier.width(AppSettings.scaleDimension(210f)),
                valueRange = 0f..200f,
                colors = SliderDefaults.colors(
                    thumbColor = AppSettings.strings.accentColor,
                    activeTrackColor = AppSettings.strings.accentColor,
                    inactiveTrackColor = AppSettings.strings.trackColor
                ),
                onValueChangeFinished = {
                    editorState.volume = volume
                    onAudioChange()
                }
            )
            // The fixed scaled width keeps the row's layout the same whether the readout shows 5%
            // or 200%.
            val volumeText = TextAttributeModel(
                "${volume}%",
                TextStyles.VALUE,
                AppSettings.strings.textColor,
                Modifier.width(AppSettings.scaleDimension(32f))
            )

            sliderFactory.TextItem(volumeText)
        }
    }

    @Composable
    fun drawPanel() {
        // The title row comes first, then the slider row. The column's size and padding come from
        // ModifierFactory.
        Column(
            modifier = layoutFactory.sliderRowModifier(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            drawAudioRow()
            drawSliderRow()
        }
    }

    @Composable
    fun drawAudioRow() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_2)
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With SpaceBetween and three children, this fixed 16 dp spacer holds the left end,
            // the title sits between, and the done button goes to the right end.
            Spacer(
                modifier = Modifier
                    .width(16.dp)
            )

            // title row
            Row(
                modifier = SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_3, SpacerType.SPACER_LEV_0),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The !! throws NullPointerException if fileModel.title is null, so the panel must
                // only be shown for drafts that have a title.
                val audioText = contentFactory.componentFactory.createText(
                    editorState.fileModel.title!!,
                    TextStyles.TITLE,
                    if (editorState.uuid == AppSettings.emptyState.uuid) AppSettings.strings.highlightColor
                     else AppSettings.strings.textColor
                )
                sliderFactory.TextItem(audioText)
            }
            // done button

            val doneButton = componentFactory.createLargeIcon(
                ButtonConstants.DONE_ICON,
                true
            )

            // Tapping done only calls onTappedDone. The slider value reaches the draft only
            // through onValueChangeFinished, not through this button.
            sliderFactory.IconButton(doneButton, onClick = {
                onTappedDone()
            })
        }

    }
}
