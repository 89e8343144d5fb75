/*
 * Keeps the editing state for a four-channel tone curve on top of a shared MutableStateFlow of
 * ToneCurveModel. xPoints and yPoints mirror the x and y lists of the channel in selectedType, and
 * selectCurveType reloads them from the model. canReset says whether any channel differs from its
 * default step lists, and callers must call updateResetState after changing the model for it to
 * stay current.
 */
package app.compose

import app.filter.adjustment.ToneCurveModel
import com.draranor.editor.data.enums.AdjustmentCurveType
import kotlinx.coroutines.flow.MutableStateFlow
import app.state.StateUtils
import app.storage.MediaUtils.SliderRanges

/**
 * Holds the tone curve editor's state and applies curve selection to it.
 */
class ToneCurveEditor(val modelStore: MutableStateFlow<ToneCurveModel>) {
    val canReset = StateUtils.createState(false)
    val isLinked = StateUtils.createState(false)
    val selectedType = StateUtils.createState(AdjustmentCurveType.RGB)
    /**
     * These start from the RGB lists to match the RGB default of selectedType.
     */
    val xPoints = StateUtils.createState(modelStore.value.rgbCurvex)
    val yPoints = StateUtils.createState(modelStore.value.rgbCurvey)
    /**
     * This snapshot is taken once, at construction, before any edits.
     */
    val initialModel = modelStore.value.copy()

    init {
        // Running the check here makes canReset true at once if the model passed in already holds
        // edited curves.
        updateResetState()
    }

    fun updateResetState() {
        // List equality compares element by element, so reset is offered as soon as any one of the
        // eight lists differs from its default, for example a single changed y value in the Blue
        // channel.
        canReset.value = !(modelStore.value.rgbCurvex == SliderRanges.primarySteps &&
                modelStore.value.rgbCurvey == SliderRanges.secondarySteps &&
                modelStore.value.redCurvex == SliderRanges.primarySteps &&
                modelStore.value.redCurvey == SliderRanges.secondarySteps &&
                modelStore.value.greenCurvex == SliderRanges.primarySteps &&
                modelStore.value.greenCurvey == SliderRanges.secondarySteps &&
                modelStore.value.blueCurvex == SliderRanges.primarySteps &&
                modelStore.value.blueCurvey == SliderRanges.secondarySteps)
    }

    fun selectCurveType(type: AdjustmentCurveType) {
        selectedType.value = type
        when (selectedType.value) {
            AdjustmentCurveType.RGB -> {
                xPoints.value = modelStore.value.rgbCurvex
                yPoints.value = modelStore.value.rgbCurvey
            }

            AdjustmentCurveType.Red -> {
                xPoints.value = modelStore.value.redCurvex
                yPoints.value = modelStore.value.redCurvey
            }

            AdjustmentCurveType.Green -> {
                xPoints.value = modelStore.value.greenCurvex
                yPoints.value = modelStore.value.greenCurvey
            }

            AdjustmentCurveType.Blue -> {
                xPoints.value = modelStore.value.blueCurvex
                yPoints.value = modelStore.value.blueCurvey
            }
        }
        // This flips on every call, even when the same type is chosen again, so its value
        // alternates instead of following the selected type.
        isLinked.value = !isLinked.value
    }
}
