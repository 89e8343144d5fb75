/*
 * Builds the volume editing sheet: a header with close and apply actions, a mute toggle, and a 0
 * to 200 slider with a percent readout, all shown under the editor bar inside a bottom bar. Live
 * values sit in VolumeState's observable level and mute holders, which the composables collect so
 * that they redraw when a value changes. Slider drags update only those holders. The level reaches
 * the list entry only when a drag ends or mute is toggled, and apply hands the whole list to the
 * controller.
 */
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
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.SpacerModifiers
import app.editor.toolmenu.TextStyles
import app.editor.viewmodel.EditorController
import java.util.ArrayList
import app.editor.model.FileConfigModel
import app.editor.model.TextAttributeModel
import app.AppSettings
import app.state.StateHolder
import app.state.collectAsState
import app.timeline.TimelineItem
import app.editor.compose.EditorFeaturePanel
import app.editor.model.EditorState

class VolumeControlPanel(
    val listener: EditorController,
    volumeList: ArrayList<TimelineItem>,
    currentPlayingTime: StateHolder<Long>,
    playingStatus: StateHolder<Boolean>,
    val selectedFileConfigModel: FileConfigModel
){
    /**
     * These are kept as properties because RenderControls passes them on to a new
     * EditorFeaturePanel each time it composes.
     */
    val currentPlayingTimeHolder: StateHolder<Long> = currentPlayingTime
    val playingStatusHolder: StateHolder<Boolean> = playingStatus
    /**
     * This factory is used only for the header's close and apply icons; the other rows use
     * controlStyle.iconProvider.
     */
    val iconProvider = ComponentFactory2()
    val bottomBar = BottomBarView()
    val controlStyle = ControlStyle()
    val layoutHelper = ModifierFactory()
    val widgetRenderer = EditorComponents()
    /**
     * VolumeState is built before init runs, so the matching list entry already exists or has just
     * been added, and volumeRange is ready.
     */
    val volumeState = VolumeState(listener, volumeList)

    /**
     * Runs once per panel: it sends the range taken from 30% and 60% of screen width, then sets
     * the controller's muted and active flags to false.
     */
    init {
        listener.setWatermarkPosition(volumeState.volumeRange)
        listener.setMuted(false)
        listener.setActive(false)
    }

    @Composable
    fun RenderMuteButton() {
        // Collecting the holder makes this button recompose when the mute state flips, which swaps
        // its icon and label.
        val isMuted by volumeState.muted.collectAsState()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the label both follow this one value: muted shows volumeMutedIcon with
            // "Unmute", otherwise volumeIcon with "Mute".
            val muted = isMuted
            val buttonState = EditorState(
                icon = controlStyle.iconProvider.createIcon(
                    iconName = if (muted) ButtonConstants.volumeMutedIcon else ButtonConstants.volumeIcon,
                    color = AppSettings.strings.contentColor,
                    sizeType = IconSizeType.lg
                ),
                text = controlStyle.iconProvider.createText(
                    title = if (muted) "Unmute" else "Mute",
                    textStyle = TextStyles.labelStyle,
                    color = AppSettings.strings.contentColor
                ),
                modifier = Modifier
                    .border(
                        2.dp,
                        AppSettings.strings.outlineColor,
                        RoundedCornerShape(8)
                    ),
                spacingModifier = SpacerModifiers.spacerModifier(
                    SpacerType.SPACER_LEV_2, SpacerType.SPACER_LEV_6
                )
            )
            // The tap goes to onMuteUnmuteBtnTap, which also writes the level into the list entry.
            widgetRenderer.ItemWithAction(buttonState, ::onMuteUnmuteBtnTap)
        }
    }

    @Composable
    fun RenderSliderRow() {
        // This is the static volume label that sits left of the slider, laid out with the shared
        // row layout.
        val buttonState = EditorState(
            icon = controlStyle.iconProvider.createIcon(
                iconName = ButtonConstants.volumeIcon,
                color = AppSettings.strings.contentColor,
                sizeType = IconSizeType.md
            ),
            text = controlStyle.iconProvider.createText(
                title = AppSettings.languageStrings.volume,
                textStyle = TextStyles.labelStyle,
                color = AppSettings.strings.contentColor
            ),
            spacingModifier = Modifier
        )
        // The slider and the percent text both read this value, so they stay in step during a
        // drag.
        val volumeLevel by volumeState.volumeLevel.collectAsState()
        Row(
            modifier = Modifier.fillMaxWidth()
                .then(SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_4, SpacerType.SPACER_LEV_3)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            widgetRenderer.ClickableRow(buttonState, controlStyle.rowLayout)
            RenderSlider(volumeLevel, ::onSliderValueChanged)
            // Shows the level truncated to a whole number: 87.9 reads as 87%, and any level below
            // 1 reads as 0% even though muted stays false.
            widgetRenderer.TextItem(
                TextAttributeModel(
                    text = "${volumeLevel.toInt()}%",
                    textStyle = TextStyles.valueStyle,
                    textColor = AppSettings.strings.contentColor,
                    background = Modifier.width(AppSettings.scaleDimension(32f))
                )
            )
        }
    }

    @Composable
    fun RenderControls() {
        // Stacks the editor bar above the volume sheet, aligned to the bottom.
        Column(
            verticalArrangement = Arrangement.Bottom
        ) {
            // A new panel object is created on every recomposition; it gets the same controller,
            // time and playing holders, and file config.
            EditorFeaturePanel(
                listener,
                currentPlayingTimeHolder,
                playingStatusHolder,
                selectedFileConfigModel
            ).DrawEditorBar()
            Column(
                modifier = layoutHelper.sliderRowModifier()
            ) {
                RenderHeader()
                RenderMuteButton()
                RenderSliderRow()
            }
        }
        // The action button is placed after the Column, not inside it, and its tap runs the same
        // reset action as close.
        widgetRenderer.ActionButton(::onSpeedButtonTapped)
    }

    @Composable
    fun RenderHeader() {
        widgetRenderer.SwipeRow(
            leading = iconProvider.createLargeIcon(ButtonConstants.closeIcon, true),
            leadingAction = ::onCloseBtnTapped,
            content = {
                ToolBarTitleView(
                    modifier = Modifier.fillMaxSize(),
                    titleText = AppSettings.languageStrings.volume,
                    tint = AppSettings.strings.outlineColor,
                    style = TextStyles.titleStyle
                )
            },
            trailing = iconProvider.createLargeIcon(ButtonConstants.applyIcon, true),
            trailingAction = ::onApplyButtonTapped
        )
    }

    @Composable
    fun RenderBottomBar() {
        // The whole control set is drawn as the bottom bar's content, and 0 is passed straight to
        // Render.
        bottomBar.Render(0) {
            RenderControls()
        }
    }

    @Composable
    fun RenderSlider(value: Float, onValueChange: (Float) -> Unit) {
        // The range is 0 to 200 with steps 0, so the value moves continuously;
        // onValueChangeFinished commits the level through updateProperties.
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
     * Called on every drag change: it updates the live level and recomputes muted, but leaves
     * volumeConfig.volume untouched until the drag ends.
     */
    private fun onSliderValueChanged(progress: Float) {
        volumeState.volumeLevel.set(progress)
        volumeState.updateMuted()
    }

    /**
     * Copies the live level into the entry that is later passed to apply. It is called when a
     * slider drag finishes and after a mute toggle.
     */
    private fun updateProperties() {
        volumeState.volumeConfig.volume = volumeState.volumeLevel.get()
    }

    private fun onMuteUnmuteBtnTap() {
        // Toggles between 0 and 100, so unmuting always restores 100 rather than the previous
        // level: 150, then mute, then unmute ends at 100.
        volumeState.volumeLevel.set(if (volumeState.muted.get()) 100f else 0f)
        // Muted is recomputed from the new level rather than flipped, so the flag always matches a
        // level of exactly 0.
        volumeState.updateMuted()
        // The level is committed at once, because no drag end follows this change.
        updateProperties()
    }

    private fun onSpeedButtonTapped() {
        // The speed button and close share this reset, and neither of them calls updateTracks.
        EditorResetAction(this).invoke()
    }

    /**
     * This panel's entry is stored in volumeList, so the whole list goes to the project.
     */
    private fun onApplyButtonTapped() {
        // Sends the list before running the setup action with this panel.
        listener.updateTracks(volumeState.volumeList)
        EditorSetupAction(this).invoke()
    }

    /**
     * The list is not sent to the controller here, but any level already written into volumeConfig
     * stays in that shared entry object.
     */
    private fun onCloseBtnTapped() {
        EditorResetAction(this).invoke()
    }
}
