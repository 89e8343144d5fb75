/*
 * Renders the speed feature panel and switches between its screens through one shared state flow.
 * FeatureContent collects SpeedFeatureState.speedSetting and shows the normal-speed pitch screen
 * or the speed-curve editor for those two values, and the option list for any other value.
 * SpeedOptionHandler writes that flow when an option is tapped. The back and dismiss callbacks
 * write INTERMEDIATE_SPEED to return to the list. Frame is the entry point and draws everything
 * inside an animation wrapper. The state is built when the panel is constructed, so constructing
 * the panel already reads the view model's selected element and file state.
 */
package app.beat.editor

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.ToolMenuItems
import viewmodel.EditorViewModel
import app.editor.text.ColorSelectionSerializerOrUnitProvider
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import app.device.AnalyticsLogger
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.animation.EnterAnimations
import app.AppSettings
import app.AppSettings.scaleDimension as scaledDp

internal class SpeedFeaturePanel(val editorViewModel: EditorViewModel) {
    val optionsBar = EditorComponents()
    val iconFactory = ComponentFactory2()

    @Composable
    fun OptionsLayout() {
        Column(modifier = Modifier.fillMaxWidth()) {
            optionsBar.Divider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppSettings.strings.panelBackground)
                    .padding(start = scaledDp(10f)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A box 52 high and 28 wide, with 14 vertical and 2 horizontal padding, leaves a
                // 24 by 24 area for the icon before scaling.
                Box(
                    modifier = Modifier
                        .height(scaledDp(52f))
                        .width(scaledDp(28f))
                        .clip(RoundedCornerShape(scaledDp(4f)))
                        .background(AppSettings.strings.buttonBackground)
                        .padding(horizontal = scaledDp(2f), vertical = scaledDp(14f))
                ) {
                    // Tapping the speed icon leaves this panel by opening the ALL feature view,
                    // rather than by changing speedSetting.
                    optionsBar.IconButton(
                        iconAttributeModel = iconFactory.primaryIcon(ButtonConstants.speedIcon),
                        onClick = { editorViewModel.openFeature(EditorFeatureViewType.ALL) }
                    )
                }
                OptionsRow()
            }
        }
    }

    @Composable
    fun OptionsRow() {
        optionsBar.FeatureList(
            OPTIONS,
            enabled = false,
            arrangement = Arrangement.SpaceEvenly,
            iconSize = IconSizeType.lg,
            onClickFeature = SpeedOptionHandler(this)
        )
    }

    /**
     * Only these two items have matching branches in SpeedOptionHandler, so an item added here
     * also needs a branch there, or its taps do nothing.
     */
    val OPTIONS = arrayListOf(
        ToolMenuItems.normalItem, ToolMenuItems.curveItem
    )
    /**
     * Properties initialise in declaration order, so this state is created once per panel, after
     * OPTIONS and before scaffold.
     */
    val state = SpeedFeatureState(
        editorViewModel.selectedFileState,
        editorViewModel,
        ColorSelectionSerializerOrUnitProvider(1)
    )
    val scaffold = EnterAnimations()

    @Composable
    fun showSpeedCurve(editorFeatureView: EditorFeatureViewType) {
        // The open event is logged once when this branch enters the composition.
        LaunchedEffect(editorFeatureView) {
            AnalyticsLogger.logEvent2(
                FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                editorFeatureView.logKey.featureTitle,
                false
            )
        }
        // These calls run during composition, so they repeat on every recomposition of this
        // branch, not only when it first appears.
        editorViewModel.run {
            setProcessing(false)
            resetOverlayFlags()
            showFeature(editorFeatureView)
            setVisible(false)
            // this@run passes the view model as both the model and the listener. Writing
            // INTERMEDIATE_SPEED in onBack sends FeatureContent to its else branch, which shows
            // OptionsLayout again.
            BeatEditorView(
                editorViewModel = this@run,
                listener = this@run,
                onBack = {
                    // Back to the speed option list
                    this@SpeedFeaturePanel.state.speedSetting.value =
                        EditorFeatureViewType.INTERMEDIATE_SPEED
                    setActive(true)
                    setMuted(true)
                }
            ).renderScreen()
        }
    }

    @Composable
    fun SpeedFeatureContent() {
        // Dismissing opens the ALL feature view, the same target as the speed icon in
        // OptionsLayout.
        optionsBar.DismissButton { editorViewModel.openFeature(EditorFeatureViewType.ALL) }
    }

    @Composable
    fun FeatureContent() {
        // collectAsState turns the flow into Compose state, so each write to speedSetting
        // recomposes this block and may swap the screen. INTERMEDIATE_SPEED, the initial value,
        // falls to the else branch.
        state.speedSetting.collectAsState().run {
            when (value) {
                EditorFeatureViewType.SPEED_NORMAL -> {
                    showNormalSpeed(value)
                }

                EditorFeatureViewType.SPEED_CURVE -> {
                    showSpeedCurve(value)
                }

                else -> {
                    OptionsLayout()
                }
            }
        }
        // This is drawn after whichever screen was chosen, so the dismiss button appears in all
        // three cases.
        SpeedFeatureContent()
    }

    @Composable
    fun showNormalSpeed(editorFeatureView: EditorFeatureViewType) {
        // This is logged once when the branch is entered, the same as in showSpeedCurve.
        LaunchedEffect(editorFeatureView) {
            AnalyticsLogger.logEvent2(
                FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                editorFeatureView.logKey.featureTitle,
                false
            )
        }
        // Unlike showSpeedCurve, dismissing here only resets speedSetting and calls neither
        // setActive nor setMuted.
        editorViewModel.run {
            setProcessing(false)
            resetOverlayFlags()
            showFeature(editorFeatureView)
            setVisible(false)
            PitchPanel(
                fileConfigModel = selectedFileState,
                listener = this@run,
                dismissView = { this@SpeedFeaturePanel.state.speedSetting.value = EditorFeatureViewType.INTERMEDIATE_SPEED }
            ).Screen()
        }
    }

    @Composable
    fun Frame() {
        // This is the entry point for the panel, and every screen FeatureContent picks is drawn
        // inside this animation wrapper.
        scaffold.InitialSlideInFromRightWithFadeIn {
            FeatureContent()
        }
    }
}
