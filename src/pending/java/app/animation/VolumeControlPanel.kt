package app.animation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bottombar.BottomBarView
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType
import components.ComponentFactory
import app.ui.master.EditorComponents
import components.LayoutModifiers
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.SpacerModifiers
import app.editor.toolmenu.TextStyles
import app.editor.viewmodel.EditorController
import java.util.ArrayList
import app.editor.model.FileConfigModel
import app.editor.model.TextAttributeModel
import app.AppSettings
import state.ObservableValue
import state.StateHolder
import stateui.collectAsState
import app.timeline.TimelineItem
import timer.AnimationEditorTimerSection
import widgets.ButtonState

/**
 * Panel for one file's volume. The toolbar, the mute button and the slider all edit the single
 * volume entry that VolumeState finds or creates in volumeList.
 */
class VolumeControlPanel(
    val listener: EditorController,
    volumeList: ArrayList<TimelineItem>,
    currentPlayingTime: StateHolder<Long>,
    playingStatus: StateHolder<Boolean>,
    val selectedFileConfigModel: FileConfigModel
){
    val currentPlayingTimeHolder: ObservableValue<Long> = currentPlayingTime
    val playingStatusHolder: ObservableValue<Boolean> = playingStatus
    val iconProvider = ComponentFactory()
    val bottomBar = BottomBarView()
    val controlStyle = ControlStyle()
    val layoutHelper = LayoutModifiers()
    val widgetRenderer = EditorComponents()
    /**
     * Building VolumeState can append a new entry to the caller's volumeList, so creating the
     * panel already changes that list.
     */
    val volumeState = VolumeState(listener, volumeList)

    /**
     * Runs once per panel instance. It hands the listener the screen-width range from VolumeState
     * and sets both flags to false.
     */
    init {
        listener.setWatermarkPosition(volumeState.volumeRange)
        listener.setMuted(false)
        listener.setActive(false)
    }

    @Composable
    fun RenderMuteButton() {
        // The button recomposes whenever muted changes, so its icon and label follow both the
        // slider and the button itself.
        val isMuted by volumeState.muted.collectAsState()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val muted = isMuted
            val buttonState = ButtonState(
                icon = controlStyle.iconProvider.iconAttribute(
                    iconName = if (muted) ButtonConstants.volumeMutedIcon else ButtonConstants.volumeIcon,
                    tint = AppSettings.strings.contentColor,
                    size = IconSizeType.lg
                ),
                title = controlStyle.iconProvider.textAttribute(
                    text = if (muted) "Unmute" else "Mute",
                    style = TextStyles.labelStyle,
                    color = AppSettings.strings.contentColor
                ),
                background = Modifier
                    .border(
                        2.dp,
                        AppSettings.strings.outlineColor,
                        RoundedCornerShape(8)
                    ),
                layoutContainerModifier = SpacerModifiers.spacerPadding(
                    SpacerType.SPACER_LEV_2, SpacerType.SPACER_LEV_6
                )
            )
            widgetRenderer.IconTextButton(buttonState, ::onMuteUnmuteBtnTap)
        }
    }

    @Composable
    fun RenderSliderRow() {
        val buttonState = ButtonState(
            icon = controlStyle.iconProvider.iconAttribute(
                iconName = ButtonConstants.volumeIcon,
                tint = AppSettings.strings.contentColor,
                size = IconSizeType.md
            ),
            title = controlStyle.iconProvider.textAttribute(
                text = AppSettings.languageStrings.volumeLabel,
                style = TextStyles.labelStyle,
                color = AppSettings.strings.contentColor
            ),
            layoutContainerModifier = Modifier
        )
        // The slider and the percentage text read the same state, so dragging updates both in the
        // same frame.
        val volumeLevel by volumeState.volumeLevel.collectAsState()
        Row(
            modifier = Modifier.fillMaxWidth()
                .then(SpacerModifiers.spacerPadding(SpacerType.SPACER_LEV_4, SpacerType.SPACER_LEV_3)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            widgetRenderer.IconTextRow(buttonState, controlStyle.rowLayout)
            RenderSlider(volumeLevel, ::onSliderValueChanged)
            // toInt() truncates, so a level of 149.7 shows "149%". A level of 0.4 shows "0%" but
            // is not muted.
            widgetRenderer.TextView(
                TextAttributeModel(
                    text = "${volumeLevel.toInt()}%",
                    textStyle = TextStyles.valueStyle,
                    textColor = AppSettings.strings.contentColor,
                    containerModifier = Modifier.width(AppSettings.scaleDimension(32f))
                )
            )
        }
    }

    @Composable
    fun RenderControls() {
        Column(
            verticalArrangement = Arrangement.Bottom
        ) {
            AnimationEditorTimerSection(
                listener,
                currentPlayingTimeHolder,
                playingStatusHolder,
                selectedFileConfigModel
            ).Render()
            Column(
                modifier = layoutHelper.contentModifier()
            ) {
                RenderHeader()
                RenderMuteButton()
                RenderSliderRow()
            }
        }
        // The action button sits outside the bottom-aligned Column rather than inside the content
        // column.
        widgetRenderer.ActionButton(::onSpeedButtonTapped)
    }

    @Composable
    fun RenderHeader() {
        widgetRenderer.ToolBar(
            iconAttr = iconProvider.toolbarIcon(ButtonConstants.closeIcon, true),
            closeButtonTapped = ::onCloseBtnTapped,
            toolNameView = {
                ToolBarTitleView(
                    modifier = Modifier.fillMaxSize(),
                    titleText = AppSettings.languageStrings.toolbarTitle,
                    tint = AppSettings.strings.outlineColor,
                    style = TextStyles.titleStyle
                )
            },
            applyIcon = iconProvider.toolbarIcon(ButtonConstants.applyIcon, true),
            applyButtonTapped = ::onApplyButtonTapped
        )
    }

    @Composable
    fun RenderBottomBar() {
        bottomBar.Render(0) {
            RenderControls()
        }
    }

    @Composable
    fun RenderSlider(value: Float, onValueChange: (Float) -> Unit) {
        // The range is continuous from 0 to 200, and the default level of 100 sits at its
        // midpoint. Dragging only changes volumeLevel. The stored config is written in
        // updateProperties when the drag ends.
        Slider(
            value = value,
            onValueChange = { onValueChange(it) },
            modifier = Modifier.width(AppSettings.scaleDimension(210f)),
            valueRange = 0f..200f,
            steps = 0,
            onValueChangeFinished = ::updateProperties,
            colors = SliderDefaults.colors(
                thumbColor = AppSettings.strings.accentColor,
                activeTrackColor = AppSettings.strings.accentColor,
                inactiveTrackColor = AppSettings.strings.outlineColor
            )
        )
    }

    /**
     * muted is recomputed on every move, so it becomes true exactly when the thumb reaches 0.
     */
    private fun onSliderValueChanged(progress: Float) {
        volumeState.volumeLevel.set(progress)
        volumeState.updateMuted()
    }

    /**
     * Copies the live level into the entry that is later passed to apply. It is called only when a
     * slider drag finishes.
     */
    private fun updateProperties() {
        volumeState.volumeConfig.volume = volumeState.volumeLevel.get()
    }

    /**
     * Toggles between 0 and 100. Unmuting always restores 100, not the level set before muting.
     */
    private fun onMuteUnmuteBtnTap() {
        volumeState.volumeLevel.set(if (volumeState.muted.get()) 100f else 0f)
        volumeState.updateMuted()
    }

    private fun onSpeedButtonTapped() {
        SpeedBottomSheetDialog(listener).show()
    }

    /**
     * The list holds only this panel's entry. That same object is also stored in volumeList.
     */
    private fun onApplyButtonTapped() {
        listener.onApplyButtonTapped(listOf(volumeState.volumeConfig))
    }

    private fun onCloseBtnTapped() {
        listener.onCloseBtnTapped()
    }
}
