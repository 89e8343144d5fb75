/*
 * Stores serializable tone-curve points as paired x and y lists for the combined RGB curve and for
 * red, green and blue; each default is a fresh mutable copy, so no two instances share a list.
 */
package app.filter.adjustment

import app.editor.toolmenu.ColorRanges
import kotlinx.serialization.Serializable

@Serializable
data class ToneCurveModel(
    var rgbCurvex: MutableList<Int> = ColorRanges.ascending.toMutableList(),
    var rgbCurvey: MutableList<Int> = ColorRanges.descending.toMutableList(),
    var redCurvex: MutableList<Int> = ColorRanges.ascending.toMutableList(),
    var redCurvey: MutableList<Int> = ColorRanges.descending.toMutableList(),
    var greenCurvex: MutableList<Int> = ColorRanges.ascending.toMutableList(),
    var greenCurvey: MutableList<Int> = ColorRanges.descending.toMutableList(),
    var blueCurvex: MutableList<Int> = ColorRanges.ascending.toMutableList(),
    var blueCurvey: MutableList<Int> = ColorRanges.descending.toMutableList()
)
