package app.editor.compose

import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.editor.model.FileConfigModel
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.editor.viewmodel.EditorController
import app.state.StateHolder
import app.state.collectAsState
import app.storage.MediaUtils
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.AppSettings
import com.draranor.editor.data.enums.IconSizeType

class EditorFeaturePanel(
    private val editorViewListener: EditorController,
    private val currentPlayingTime: StateHolder<Long>,
    private val playingStatus: StateHolder<Boolean>,
    private val selectedFileConfigModel: FileConfigModel
) {
    private val itemBuilder = ComponentFactory2()
    private val actionBar = EditorComponents()

    @Composable
    fun DrawEditorBar() {
        val playing = playingStatus.collectAsState()

        val currentTime = currentPlayingTime.collectAsState()

        // Get total video start time from selected file model
        val startTime = editorViewListener.parseTime(selectedFileConfigModel.fileId())
        val multiplier = MediaUtils.sizeFactors
        // The float multiply forces float division before truncating. For example, currentTime
        // 5_500_000 and startTime 500_000 give 5 for formatDuration.
        val timeElapsed = MediaUtils.formatDuration(((currentTime.value - startTime) * 1f / 1_000_000).toLong())
        val duration = selectedFileConfigModel.timelineDuration
        val totalDuration = MediaUtils.formatDuration((duration * 1f / 1_000_000).toLong())


        // The bounds are [startTime, startTime + duration). Outside them, playback seeks to
        // startTime + 1 and this pass draws nothing. With duration 0 this always returns, so the
        // slider never divides by zero.
        if (currentTime.value >= startTime + duration) {
            editorViewListener.setPosition(startTime + 1)
            return
        } else if (currentTime.value < startTime) {
            editorViewListener.setPosition(startTime + 1)
            return
        }
        val iconColor = AppSettings.strings.textColor
        val length = TextAttributeModel(
            text = "$timeElapsed / $totalDuration",
            textStyle = TextStyles.mediumRegular,
            textColor = iconColor
        )
        val playIcon = itemBuilder.createIcon(
            iconName = if (playing.value) ButtonConstants.PAUSE_ICON else ButtonConstants.PLAY_ICON,
            color = iconColor,
            sizeType = IconSizeType.md
        )
        // The slider uses 0..200. With duration 10_000_000, a position 2_500_000 past start maps
        // to 50, and dragging to 50 seeks back to startTime + 2_500_000.
        DrawItemRow(
            text = length,
            itemContent = {
                // Current position within the file, scaled to the slider range
                DrawSlider(
                    value = (currentTime.value - startTime) * 200f / duration,
                    valueChangeListener = {
                        editorViewListener.setPosition(startTime + (it / 200f * duration).toLong())
                    }
                )
            },
            endIcon = playIcon,
            trailingAction = {
                if (playing.value) editorViewListener.pause() else editorViewListener.play()
            }
        )
    }

    @Composable
    fun DrawSlider(
        value: Float,
        valueChangeListener: ((Float) -> Unit)
    ) {
        // This 0..200 range must match the 200f factor the caller uses both ways, or the thumb and
        // the seek position drift apart.
        Slider(
            value = value,
            onValueChange = valueChangeListener,
            valueRange = 0f..200f,
            modifier = Modifier.width(
                AppSettings.scaleDimension(200f)
            ),
            colors = SliderDefaults.colors(
                thumbColor = AppSettings.strings.primaryColor,
                activeTrackColor = AppSettings.strings.primaryColor,
                inactiveTrackColor = AppSettings.strings.secondaryColor
            )
        )
    }


    @Composable
    fun DrawItemRow(
        text: TextAttributeModel,
        itemContent: @Composable() () -> Unit,
        endIcon: IconAttributeModel,
        trailingAction: () -> Unit
    ) {

        Row(
            modifier = Modifier
                .size(
                    width = AppSettings.scaleDimension(360f),
                    height = AppSettings.scaleDimension(40f)
                )
                .padding(
                    horizontal = AppSettings.scaleDimension(16f)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The children run left to right: time text, slider, then the play/pause button.
            actionBar.TextItem(text)
            itemContent()
            actionBar.IconButton(
                iconAttributeModel = endIcon, onClick = trailingAction
            )
        }
    }
}
