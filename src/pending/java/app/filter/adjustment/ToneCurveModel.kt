package app.filter.adjustment

import app.editor.toolmenu.ColorRanges
import kotlinx.serialization.Serializable

/**
 * Each channel has a paired x list and y list. By default every x list starts as
 * ColorRanges.ascending and every y list as ColorRanges.descending.
 */
@Serializable
data class ToneCurveModel(
    var rgbCurvex: MutableList<Int> = ColorRanges.ascending,
    var rgbCurvey: MutableList<Int> = ColorRanges.descending,
    var redCurvex: MutableList<Int> = ColorRanges.ascending,
    var redCurvey: MutableList<Int> = ColorRanges.descending,
    var greenCurvex: MutableList<Int> = ColorRanges.ascending,
    var greenCurvey: MutableList<Int> = ColorRanges.descending,
    var blueCurvex: MutableList<Int> = ColorRanges.ascending,
    var blueCurvey: MutableList<Int> = ColorRanges.descending
)
