/*
 * Tracks whether an adjustment draft differs from its neutral state and exposes the result as
 * observable state, next to a fixed title. The constructor computes the flag once. After that,
 * callers must call updateHasChanges whenever they change a slider, tone curve or HSL value,
 * because nothing in this class observes the model.
 */
package app.adjustment

import adjustment.AdjustmentDraftModel
import app.state.StateUtils
import app.storage.MediaUtils

/**
 * Keeps the given draft model by reference, so edits made to it elsewhere are picked up on the
 * next updateHasChanges call.
 */
class AdjustmentStateHolder(currentAdjustmentModel: AdjustmentDraftModel) {
    val adjustmentModel: AdjustmentDraftModel = currentAdjustmentModel

    val titleState = StateUtils.createState(
        "Brightness"
    )

    /**
     * The initial false lasts only until init recomputes the flag from the model.
     */
    val hasChanges = StateUtils.createState(false)

    init {
        updateHasChanges()
    }

    fun updateHasChanges() {
        // Each slider counts as default only when it equals its range's defaultValue. Each tone
        // curve's x and y steps must equal primarySteps and secondarySteps, and the HSL model must
        // report no color. Any single differing value makes isDefault false.
        val isDefault =
            ( adjustmentModel.brightness.value ==
                    MediaUtils.SliderRanges.brightnessSlider.defaultValue) &&
                ( adjustmentModel.contrast.value ==
                        MediaUtils.SliderRanges.contrastSlider.defaultValue) &&
                ( adjustmentModel.saturation.value ==
                        MediaUtils.SliderRanges.saturationSlider.defaultValue) &&
                ( adjustmentModel.hue.value ==
                        MediaUtils.SliderRanges.hueSlider.defaultValue) &&
                ( adjustmentModel.temperature.value ==
                        MediaUtils.SliderRanges.temperatureSlider.defaultValue) &&
                ( adjustmentModel.sharpness.value ==
                        MediaUtils.SliderRanges.sharpnessSlider.defaultValue) &&
                (adjustmentModel.vignette.value == MediaUtils.SliderRanges.vignetteSlider.defaultValue) &&
                (adjustmentModel.grain.value == MediaUtils.SliderRanges.grainSlider.defaultValue)&&
                (adjustmentModel.toneCurveModel.value.rgbCurvex == MediaUtils.SliderRanges.primarySteps) &&
                (adjustmentModel.toneCurveModel.value.rgbCurvey == MediaUtils.SliderRanges.secondarySteps) &&
                (adjustmentModel.toneCurveModel.value.redCurvex == MediaUtils.SliderRanges.primarySteps) &&
                (adjustmentModel.toneCurveModel.value.redCurvey == MediaUtils.SliderRanges.secondarySteps)&&
                (adjustmentModel.toneCurveModel.value.greenCurvex == MediaUtils.SliderRanges.primarySteps) &&
                (adjustmentModel.toneCurveModel.value.greenCurvey == MediaUtils.SliderRanges.secondarySteps) &&
                (adjustmentModel.toneCurveModel.value.blueCurvex == MediaUtils.SliderRanges.primarySteps) &&
                (adjustmentModel.toneCurveModel.value.blueCurvey == MediaUtils.SliderRanges.secondarySteps) &&
                (adjustmentModel.grain.value == MediaUtils.SliderRanges.grainSlider.defaultValue) &&
                !adjustmentModel.hslModel.value.hasColor()

        // For example, moving brightness off its default leaves isDefault false, so hasChanges
        // becomes true.
        hasChanges.value = !isDefault
    }

}
