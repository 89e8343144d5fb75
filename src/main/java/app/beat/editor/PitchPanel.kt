/*
 * Draws a sliding-in panel where a slider sets the selected clip's speed ratio and shows the
 * clip's duration before and after that ratio. Screen wraps Controls in an entry animation, and
 * Controls stacks SliderSection (the duration line plus the slider) over Content, a row with the
 * toggle header, a hint label and the apply button. All of them read and write one PitchState,
 * which keeps the ratio on the clip's speed model and holds the duration texts and toggle flags. A
 * slider move updates the model and the scaled duration, then hands the model to the controller;
 * the apply button only calls dismissView.
 */
package app.beat.editor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.AppSettings
import app.editor.model.FileConfigModel
import app.editor.model.IconAttributeModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.storage.MediaUtils
import app.animation.EnterAnimations
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import app.editor.viewmodel.EditorController
import com.draranor.editor.data.enums.IconSizeType
import unnamed.SpeedSliderView

class PitchPanel(fileConfigModel: MutableState<FileConfigModel>,
                 listener: EditorController, dismissView: () -> Unit) {
  /**
   * Built once per panel, so both durations start from the element selected when the panel is
   * constructed; later slider moves refresh only the scaled one.
   */
  val state = PitchState(fileConfigModel, listener, dismissView)
  val textRenderer = EditorComponents()
  val container = EnterAnimations()

  @Composable
  fun Screen() {
    container.InitialSlideInFromRightWithFadeIn {
      Controls()
    }
  }

  @Composable
  fun Content() {
    Row(modifier = Modifier.fillMaxWidth().height(AppSettings.scaleDimension(60f)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
      PitchHeader()
      Label()
      ApplyButton()
    }
  }

  @Composable
  fun PitchHeader() {
    Row(
        modifier = Modifier.fillMaxHeight().clickable {
          // Clicking anywhere in the header row flips expandedState, which picks both the toggle
          // icon and its tint below; nothing else in this panel reads it.
          state.expandedState.value = !state.expandedState.value
        },
        horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(4f)),
        verticalAlignment = Alignment.CenterVertically
    ) {
      val toggleIcon = if (state.expandedState.value) {
        ButtonConstants.toggleOnIcon
      } else {
        ButtonConstants.toggleOffIcon
      }
      val toggleIconTint = if (state.expandedState.value) {
        AppSettings.strings.primary
      } else {
        AppSettings.strings.textSecondary
      }
      textRenderer.IconButton(IconAttributeModel(name = toggleIcon, iconSizeType = IconSizeType.sm, color = toggleIconTint))

      // The title's tint follows enabledState, not the toggle, so flipping the header leaves the
      // title color as it is.
      val titleTint = if (state.enabledState.value)
        AppSettings.strings.textPrimary
      else AppSettings.strings.textSecondary
      textRenderer.TextItem(TextAttributeModel(
          text = "Change audio pitch",
          textStyle = TextStyles.titleStyle,
          textColor = titleTint
      ))
    }
  }



  @Composable
  fun Label() {
    Box(modifier = Modifier.fillMaxHeight().width(AppSettings.scaleDimension(100f)),
        contentAlignment = Alignment.Center){
      textRenderer.TextItem(TextAttributeModel(text = AppSettings.languageStrings.pitchHint,
          textStyle = TextStyles.labelStyle,
          textColor = AppSettings.strings.textPrimary
      ))
    }
  }

  @Composable
  fun Controls() {
    // The two children are 128 and 60 scaled units tall, which add up to the 188 passed to the
    // modifier.
    Column(modifier = ModifierFactory().threeSixtySliderModifier(AppSettings.scaleDimension(188f))
        .padding(
            start = AppSettings.scaleDimension(16f),
            top = AppSettings.scaleDimension(16f),
            end = AppSettings.scaleDimension(16f),
            bottom = AppSettings.scaleDimension(28f)
        )) {
      SliderSection()
      Content()
    }
  }

  @Composable
  fun SliderSection() {
    Column(modifier = Modifier.fillMaxWidth().height(AppSettings.scaleDimension(128f))) {
      DurationInfo()
      Spacer(modifier = Modifier.height(8.dp))
      Box(modifier = Modifier.padding(horizontal = 44.dp)) {
        val speedSliderView = SpeedSliderView()
        // Each slider move stores the new ratio on the clip's speed model and rewrites the scaled
        // duration as duration divided by ratio (for example 10000 at ratio 2 gives 5000 before
        // formatting), then passes the updated model to the controller's selectElement.
        speedSliderView.SpeedSlider(state.ratio, onValueChange = { ratio ->
          state.ratio = ratio
          state.valueText.value = MediaUtils.formatTimestamp((state.listener.getSelectedElement().timelineDuration / ratio).toLong())
          state.listener.selectElement(state.processModel.value)
        })
      }
    }
  }



  @Composable
  fun ApplyButton() {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(AppSettings.scaleDimension(100f)),
        contentAlignment = Alignment.CenterEnd,
    ) {
      val icon = ComponentFactory2().createLargeIcon(ButtonConstants.actionIcon, true)
      textRenderer.IconButton(icon) {
        // The ratio was already written to the model while sliding, so applying only closes the
        // panel.
        state.dismissView()
      }
    }
  }

  @Composable
  fun DurationInfo() {

    Row(modifier = Modifier
        .fillMaxWidth()
        .height(AppSettings.scaleDimension(16f))) {
      textRenderer.TextItem(TextAttributeModel(
          text = "Duration : ",
          textStyle = TextStyles.bodyStyle,
          textColor = AppSettings.strings.textSecondary,
      ))

      // inputText is a plain field set once in PitchState's init, so this unscaled duration stays
      // the same while the slider moves.
      textRenderer.TextItem(TextAttributeModel(
          text = state.inputText + "s",
          textStyle = TextStyles.bodyStyle,
          textColor = AppSettings.strings.textSecondary,
      ))
      Spacer(modifier = Modifier.width(AppSettings.scaleDimension(4f)))
      textRenderer.IconButton(IconAttributeModel(
          name = ButtonConstants.separatorIcon,
          iconSizeType = IconSizeType.xxs,
          color = AppSettings.strings.iconSecondary,
      ))
      Spacer(modifier = Modifier.width(AppSettings.scaleDimension(4f)))
      // valueText is Compose state, so this text recomposes with each slider change.
      textRenderer.TextItem(TextAttributeModel(
          text = state.valueText.value,
          textStyle = TextStyles.bodyStyle,
          textColor = AppSettings.strings.textSecondary,
      ))
    }
  }
}
