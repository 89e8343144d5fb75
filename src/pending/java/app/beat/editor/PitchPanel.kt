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
import app.editor.model.IconModel
import app.editor.model.TextModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.ui.container.PanelContainer
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.threeSixtySliderModifier
import app.editor.viewmodel.EditorController
import com.draranor.editor.data.enums.IconSizeType
import unnamed.SpeedSliderView

/**
 * Panel for the audio pitch control. PitchState is built once per instance, so the slider ratio
 * and the duration texts come from the model as it was at construction.
 */
class PitchPanel(fileConfigModel: MutableState<FileConfigModel>,
                 listener: EditorController, dismissView: () -> Unit) {
  val state = PitchState(fileConfigModel, listener, dismissView)
  val textRenderer = EditorComponents()
  val container = PanelContainer()

  @Composable
  fun Screen() {
    container.Show(0) {
      Controls()
    }
  }

  @Composable
  fun Content() {
    // Row of scaled height 60 with the header on the left, the hint label in the middle and the
    // apply button at the end.
    Row(modifier = Modifier.fillMaxWidth().height(AppSettings.scaledDp(60f)),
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
          state.expandedState.value = !state.expandedState.value
        },
        horizontalArrangement = Arrangement.spacedBy(AppSettings.scaledDp(4f)),
        verticalAlignment = Alignment.CenterVertically
    ) {
      val toggleIcon = if (state.expandedState.value) {
        ButtonConstants.toggleOnIcon
      } else {
        ButtonConstants.toggleOffIcon
      }
      val toggleIconTint = if (state.expandedState.value) {
        AppSettings.themeColors.primary
      } else {
        AppSettings.themeColors.textSecondary
      }
      textRenderer.IconButton(IconModel(icon = toggleIcon, size = IconSizeType.sm, tint = toggleIconTint))

      // The title tint follows enabledState, which is separate from the expanded toggle above.
      val titleTint = if (state.enabledState.value)
        AppSettings.themeColors.textPrimary
      else AppSettings.themeColors.textSecondary
      textRenderer.TextItem(TextModel(
          text = "Change audio pitch",
          textStyle = TextStyles.titleStyle,
          textTint = titleTint
      ))
    }
  }



  @Composable
  fun Label() {
    Box(modifier = Modifier.fillMaxHeight().width(AppSettings.scaledDp(100f)),
        contentAlignment = Alignment.Center){
      textRenderer.TextItem(TextModel(text = AppSettings.strings.pitchHint,
          textStyle = TextStyles.labelStyle,
          textTint = AppSettings.themeColors.textPrimary
      ))
    }
  }

  @Composable
  fun Controls() {
    // Height 188 is the slider section (128) plus the content row (60); the padding is applied
    // inside this modifier chain.
    Column(modifier = threeSixtySliderModifier(AppSettings.scaledDp(188f), 1)
        .padding(
            start = AppSettings.scaledDp(16f),
            top = AppSettings.scaledDp(16f),
            end = AppSettings.scaledDp(16f),
            bottom = AppSettings.scaledDp(28f)
        )) {
      SliderSection()
      Content()
    }
  }

  @Composable
  fun SliderSection() {
    Column(modifier = Modifier.fillMaxWidth().height(AppSettings.scaledDp(128f))) {
      DurationInfo()
      Spacer(modifier = Modifier.height(8.dp))
      Box(modifier = Modifier.padding(horizontal = 44.dp)) {
        // A new SpeedSliderView is made on each recomposition. Its value is read from state.ratio
        // and written back to it on change.
        val speedSliderView = SpeedSliderView()
        speedSliderView.SpeedSlider(state.ratio, 0, onRatioChange = { ratio ->
          state.ratio = ratio
        })
      }
    }
  }



  @Composable
  fun ApplyButton() {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(AppSettings.scaledDp(100f)),
        contentAlignment = Alignment.CenterEnd,
    ) {
      val icon = ComponentFactory2().createLargeIcon(ButtonConstants.actionIcon)
      // Apply calls the dismiss callback that was passed to the constructor.
      textRenderer.IconButton(icon) {
        state.dismissView()
      }
    }
  }

  @Composable
  fun DurationInfo() {

    // Reads as "Duration : <original>s", a separator icon, then the duration scaled by the ratio.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(AppSettings.scaledDp(16f))) {
      textRenderer.TextItem(TextModel(
          text = "Duration : ",
          textStyle = TextStyles.bodyStyle,
          textTint = AppSettings.themeColors.textSecondary,
      ))

      textRenderer.TextItem(TextModel(
          text = state.inputText + "s",
          textStyle = TextStyles.bodyStyle,
          textTint = AppSettings.themeColors.textSecondary,
      ))
      Spacer(modifier = Modifier.width(AppSettings.scaledDp(4f)))
      textRenderer.IconButton(IconModel(
          icon = ButtonConstants.separatorIcon,
          size = IconSizeType.xxs,
          tint = AppSettings.themeColors.iconSecondary,
      ))
      Spacer(modifier = Modifier.width(AppSettings.scaledDp(4f)))
      textRenderer.TextItem(TextModel(
          text = state.valueText.value,
          textStyle = TextStyles.bodyStyle,
          textTint = AppSettings.themeColors.textSecondary,
      ))
    }
  }
}
