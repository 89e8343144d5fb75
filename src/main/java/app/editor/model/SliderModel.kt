package app.editor.model

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.AppSettings

/**
 * range is min to max; the colour defaults are read from AppSettings.strings each time a model is
 * built.
 */
data class SliderModel(
    val range: Pair<Float, Float> = 0f to 100f,
    val value: Float = 0f,
    val defaultValue: Float = 0f,
    val steps: Int = 0,
    val modifier: Modifier = Modifier,
    val thumbColor: Color = AppSettings.strings.sliderColor,
    val activeTrackColor: Color = AppSettings.strings.sliderColor,
    val inactiveTrackColor: Color = AppSettings.strings.sliderInactiveColor,
)
