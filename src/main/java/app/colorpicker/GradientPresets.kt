/*
 * Builds a fixed catalogue of gradient presets and holds a few selection fields for a color
 * picker. populateGradients fills the public gradients list by appending 162 GradientModel objects
 * made from literal values. Each one gets a float, a running integer from 1 to 162, the constant
 * 56 and a list of two Long values. The list starts empty, so callers must run populateGradients
 * before reading it, and a second call adds another copy instead of replacing the first. The
 * lateinit fields at the end are never assigned in this class, so users of the object must set
 * each one before reading it.
 */
package app.colorpicker

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.state.MutableState

/**
 * Has no constructor parameters. Each instance starts with its own empty gradients list and its
 * own unset lateinit fields, so presets loaded into one instance are not shared with another.
 */
class GradientPresets {
    /**
     * This is a public var, so outside code can add to the list or replace it entirely. It stays
     * empty until populateGradients runs, and indexing it before then throws
     * IndexOutOfBoundsException.
     */
    var gradients: ArrayList<GradientModel> = ArrayList()

    /**
     * Adds entries in source order and never clears gradients first. On a fresh instance one call
     * leaves 162 elements, and gradients[i] gets i + 1 as its second constructor argument, so
     * gradients[0] has 1 and gradients[161] has 162. A second call leaves 324 elements, with every
     * second argument appearing twice. Every first argument is one of 45, 90, 120, 135, 180, 225,
     * 270, 300, 315 or 360. Every third argument is 56, and every color list holds exactly two
     * values.
     */
    fun populateGradients() {
        // Each literal in these lists is larger than Int.MAX_VALUE (2147483647), so Kotlin types
        // it as a Long and arrayListOf produces an ArrayList<Long>. GradientModel's fourth
        // parameter therefore has to accept Long lists.
        gradients.add(GradientModel(45.0f, 1, 56, arrayListOf(4294901760, 4278190335)))
        gradients.add(GradientModel(315.0f, 2, 56, arrayListOf(4294926189, 4294951793)))
        gradients.add(GradientModel(90.0f, 3, 56, arrayListOf(4285174035, 4279506199)))
        gradients.add(GradientModel(120.0f, 4, 56, arrayListOf(4292088922, 4294684731)))
        gradients.add(GradientModel(180.0f, 5, 56, arrayListOf(4280467907, 4294818605)))
        gradients.add(GradientModel(270.0f, 6, 56, arrayListOf(4284760485, 4280944709)))
        gradients.add(GradientModel(300.0f, 7, 56, arrayListOf(4291183214, 4284754803)))
        gradients.add(GradientModel(360.0f, 8, 56, arrayListOf(4280336213, 4278303471)))
        // Entries 33, 58 and 78 use this same pair. Entry 58 matches this entry in its first,
        // third and fourth arguments, so the only difference between them is the running integer.
        gradients.add(GradientModel(45.0f, 9, 56, arrayListOf(4278231039, 4293668683)))
        gradients.add(GradientModel(90.0f, 10, 56, arrayListOf(4294955520, 4294416158)))
        gradients.add(GradientModel(135.0f, 11, 56, arrayListOf(4280100465, 4290983780)))
        gradients.add(GradientModel(225.0f, 12, 56, arrayListOf(4279455326, 4285641344)))
        gradients.add(GradientModel(135.0f, 13, 56, arrayListOf(4293957657, 4293779037)))
        gradients.add(GradientModel(225.0f, 14, 56, arrayListOf(4279904640, 4280733902)))
        gradients.add(GradientModel(315.0f, 15, 56, arrayListOf(4285358119, 4292070328)))
        gradients.add(GradientModel(90.0f, 16, 56, arrayListOf(4281089616, 4283212207)))
        gradients.add(GradientModel(180.0f, 17, 56, arrayListOf(4292764258, 4294949004)))
        gradients.add(GradientModel(45.0f, 18, 56, arrayListOf(4278632118, 4282954175)))
        gradients.add(GradientModel(270.0f, 19, 56, arrayListOf(4284564357, 4283523989)))
        gradients.add(GradientModel(135.0f, 20, 56, arrayListOf(4281545523, 4292679704)))
        gradients.add(GradientModel(45.0f, 21, 56, arrayListOf(4281782748, 4284188389)))
        gradients.add(GradientModel(360.0f, 22, 56, arrayListOf(4294944936, 4294770432)))
        gradients.add(GradientModel(315.0f, 23, 56, arrayListOf(4279419625, 4291064301)))
        gradients.add(GradientModel(120.0f, 24, 56, arrayListOf(4282873574, 4287517929)))
        gradients.add(GradientModel(225.0f, 25, 56, arrayListOf(4290325287, 4279592384)))
        gradients.add(GradientModel(90.0f, 26, 56, arrayListOf(4283878642, 4281303277)))
        gradients.add(GradientModel(180.0f, 27, 56, arrayListOf(4294922543, 4292682870)))
        gradients.add(GradientModel(270.0f, 28, 56, arrayListOf(4279181351, 4280302147)))
        gradients.add(GradientModel(315.0f, 29, 56, arrayListOf(4294723179, 4282343163)))
        gradients.add(GradientModel(45.0f, 30, 56, arrayListOf(4279343502, 4281921405)))
        // Holds the same two Longs as entry 7 but in swapped order. The ArrayList keeps the order
        // as written, so the two are separate presets, and whatever GradientModel does with
        // element order decides whether they look different.
        gradients.add(GradientModel(90.0f, 31, 56, arrayListOf(4284754803, 4291183214)))
        gradients.add(GradientModel(120.0f, 32, 56, arrayListOf(4278929515, 4294271511)))
        gradients.add(GradientModel(180.0f, 33, 56, arrayListOf(4278231039, 4293668683)))
        gradients.add(GradientModel(225.0f, 34, 56, arrayListOf(4294728829, 4285170427)))
        gradients.add(GradientModel(270.0f, 35, 56, arrayListOf(4284104503, 4281104196)))
        gradients.add(GradientModel(315.0f, 36, 56, arrayListOf(4294529990, 4290321779)))
        gradients.add(GradientModel(45.0f, 37, 56, arrayListOf(4280238135, 4288279240)))
        gradients.add(GradientModel(90.0f, 38, 56, arrayListOf(4279462538, 4280711281)))
        gradients.add(GradientModel(120.0f, 39, 56, arrayListOf(4294934111, 4294794835)))
        gradients.add(GradientModel(180.0f, 40, 56, arrayListOf(4280600284, 4283517597)))
        gradients.add(GradientModel(225.0f, 41, 56, arrayListOf(4285141451, 4280645116)))
        gradients.add(GradientModel(270.0f, 42, 56, arrayListOf(4294925922, 4294941030)))
        gradients.add(GradientModel(315.0f, 43, 56, arrayListOf(4279904876, 4289863455)))
        gradients.add(GradientModel(45.0f, 44, 56, arrayListOf(4278252128, 4278547942)))
        gradients.add(GradientModel(90.0f, 45, 56, arrayListOf(4292494419, 4287177067)))
        gradients.add(GradientModel(120.0f, 46, 56, arrayListOf(4281687165, 4285291387)))
        gradients.add(GradientModel(180.0f, 47, 56, arrayListOf(4281089616, 4283212207)))
        gradients.add(GradientModel(225.0f, 48, 56, arrayListOf(4293994257, 4294291225)))
        gradients.add(GradientModel(270.0f, 49, 56, arrayListOf(4282744778, 4283863496)))
        gradients.add(GradientModel(315.0f, 50, 56, arrayListOf(4282631852, 4294508462)))
        gradients.add(GradientModel(45.0f, 51, 56, arrayListOf(4283212207, 4290299611)))
        gradients.add(GradientModel(90.0f, 52, 56, arrayListOf(4294948702, 4292764258)))
        // Entries 53 and 54 share this color pair and the constant 56. They differ only in their
        // first argument (135 versus 180) and in the running integer.
        gradients.add(GradientModel(135.0f, 53, 56, arrayListOf(4285170427, 4294728829)))
        gradients.add(GradientModel(180.0f, 54, 56, arrayListOf(4285170427, 4294728829)))
        gradients.add(GradientModel(225.0f, 55, 56, arrayListOf(4280238135, 4288279240)))
        gradients.add(GradientModel(270.0f, 56, 56, arrayListOf(4280600284, 4283517597)))
        gradients.add(GradientModel(315.0f, 57, 56, arrayListOf(4278929515, 4294271511)))
        gradients.add(GradientModel(45.0f, 58, 56, arrayListOf(4278231039, 4293668683)))
        gradients.add(GradientModel(90.0f, 59, 56, arrayListOf(4294922543, 4292682870)))
        gradients.add(GradientModel(180.0f, 60, 56, arrayListOf(4280600284, 4283517597)))
        gradients.add(GradientModel(270.0f, 61, 56, arrayListOf(4282744778, 4283863496)))
        gradients.add(GradientModel(45.0f, 62, 56, arrayListOf(4294529990, 4290321779)))
        gradients.add(GradientModel(90.0f, 63, 56, arrayListOf(4279904640, 4280733902)))
        gradients.add(GradientModel(135.0f, 64, 56, arrayListOf(4279462538, 4280711281)))
        gradients.add(GradientModel(180.0f, 65, 56, arrayListOf(4294723179, 4282343163)))
        gradients.add(GradientModel(225.0f, 66, 56, arrayListOf(4279181351, 4280302147)))
        gradients.add(GradientModel(270.0f, 67, 56, arrayListOf(4281782748, 4284188389)))
        gradients.add(GradientModel(315.0f, 68, 56, arrayListOf(4294944936, 4294770432)))
        gradients.add(GradientModel(45.0f, 69, 56, arrayListOf(4280100465, 4290983780)))
        gradients.add(GradientModel(90.0f, 70, 56, arrayListOf(4278830761, 4278476724)))
        gradients.add(GradientModel(135.0f, 71, 56, arrayListOf(4284125181, 4281075524)))
        gradients.add(GradientModel(180.0f, 72, 56, arrayListOf(4291570526, 4285872776)))
        gradients.add(GradientModel(225.0f, 73, 56, arrayListOf(4289935217, 4278917985)))
        gradients.add(GradientModel(270.0f, 74, 56, arrayListOf(4283575680, 4294724122)))
        gradients.add(GradientModel(315.0f, 75, 56, arrayListOf(4290222225, 4287918443)))
        gradients.add(GradientModel(45.0f, 76, 56, arrayListOf(4283878642, 4281303277)))
        gradients.add(GradientModel(90.0f, 77, 56, arrayListOf(4294728829, 4285170427)))
        gradients.add(GradientModel(135.0f, 78, 56, arrayListOf(4278231039, 4293668683)))
        gradients.add(GradientModel(180.0f, 79, 56, arrayListOf(4294925922, 4294941030)))
        gradients.add(GradientModel(225.0f, 80, 56, arrayListOf(4280467907, 4294818605)))
        // This color pair is used by many entries in the catalogue, and its swapped form appears
        // as well, for example in entry 77. Looking up a preset by its colors can therefore match
        // several elements.
        gradients.add(GradientModel(270.0f, 81, 56, arrayListOf(4285170427, 4294728829)))
        gradients.add(GradientModel(315.0f, 82, 56, arrayListOf(4279455326, 4285641344)))
        gradients.add(GradientModel(45.0f, 83, 56, arrayListOf(4294543874, 4294099275)))
        gradients.add(GradientModel(90.0f, 84, 56, arrayListOf(4284104503, 4281104196)))
        gradients.add(GradientModel(135.0f, 85, 56, arrayListOf(4294728829, 4285170427)))
        gradients.add(GradientModel(180.0f, 86, 56, arrayListOf(4285170427, 4294728829)))
        // Swaps the two Longs of entry 84, whose pair also appears unchanged in entry 35.
        gradients.add(GradientModel(225.0f, 87, 56, arrayListOf(4281104196, 4284104503)))
        gradients.add(GradientModel(270.0f, 88, 56, arrayListOf(4293561998, 4287728214)))
        gradients.add(GradientModel(315.0f, 89, 56, arrayListOf(4285141451, 4280645116)))
        gradients.add(GradientModel(45.0f, 90, 56, arrayListOf(4281104196, 4284104503)))
        gradients.add(GradientModel(90.0f, 91, 56, arrayListOf(4293994257, 4294291225)))
        gradients.add(GradientModel(135.0f, 92, 56, arrayListOf(4278252128, 4278547942)))
        gradients.add(GradientModel(180.0f, 93, 56, arrayListOf(4292494419, 4287177067)))
        gradients.add(GradientModel(225.0f, 94, 56, arrayListOf(4282744778, 4283863496)))
        gradients.add(GradientModel(270.0f, 95, 56, arrayListOf(4279462538, 4280711281)))
        gradients.add(GradientModel(315.0f, 96, 56, arrayListOf(4294529990, 4290321779)))
        gradients.add(GradientModel(45.0f, 97, 56, arrayListOf(4280238135, 4288279240)))
        gradients.add(GradientModel(90.0f, 98, 56, arrayListOf(4294922543, 4292682870)))
        gradients.add(GradientModel(135.0f, 99, 56, arrayListOf(4284153725, 4281104132)))
        // The first-argument rotation is not regular here: it jumps from 135 to 225 and then to
        // 45. That value cannot be computed from an entry's position and has to be read from the
        // entry itself.
        gradients.add(GradientModel(225.0f, 100, 56, arrayListOf(4279181351, 4280302147)))
        gradients.add(GradientModel(45.0f, 101, 56, arrayListOf(4289935217, 4278917985)))
        gradients.add(GradientModel(90.0f, 102, 56, arrayListOf(4279181351, 4280302147)))
        gradients.add(GradientModel(135.0f, 103, 56, arrayListOf(4279462538, 4280711281)))
        gradients.add(GradientModel(180.0f, 104, 56, arrayListOf(4278929515, 4294271511)))
        gradients.add(GradientModel(225.0f, 105, 56, arrayListOf(4294723179, 4282343163)))
        gradients.add(GradientModel(270.0f, 106, 56, arrayListOf(4294944936, 4294770432)))
        gradients.add(GradientModel(315.0f, 107, 56, arrayListOf(4285170427, 4294728829)))
        gradients.add(GradientModel(45.0f, 108, 56, arrayListOf(4294922543, 4292682870)))
        gradients.add(GradientModel(90.0f, 109, 56, arrayListOf(4280467907, 4294818605)))
        gradients.add(GradientModel(135.0f, 110, 56, arrayListOf(4284125053, 4294735620)))
        gradients.add(GradientModel(180.0f, 111, 56, arrayListOf(4285170427, 4294728829)))
        gradients.add(GradientModel(225.0f, 112, 56, arrayListOf(4294925922, 4294941030)))
        gradients.add(GradientModel(270.0f, 113, 56, arrayListOf(4280100465, 4290983780)))
        gradients.add(GradientModel(315.0f, 114, 56, arrayListOf(4285141451, 4280645116)))
        gradients.add(GradientModel(45.0f, 115, 56, arrayListOf(4280467907, 4294818605)))
        gradients.add(GradientModel(90.0f, 116, 56, arrayListOf(4278929515, 4294271511)))
        gradients.add(GradientModel(135.0f, 117, 56, arrayListOf(4290222225, 4287918443)))
        gradients.add(GradientModel(180.0f, 118, 56, arrayListOf(4292494419, 4287177067)))
        gradients.add(GradientModel(225.0f, 119, 56, arrayListOf(4279462538, 4280711281)))
        gradients.add(GradientModel(270.0f, 120, 56, arrayListOf(4294529990, 4290321779)))
        gradients.add(GradientModel(315.0f, 121, 56, arrayListOf(4280600284, 4283517597)))
        gradients.add(GradientModel(45.0f, 122, 56, arrayListOf(4279904640, 4280733902)))
        gradients.add(GradientModel(90.0f, 123, 56, arrayListOf(4282744778, 4283863496)))
        gradients.add(GradientModel(135.0f, 124, 56, arrayListOf(4281782748, 4284188389)))
        gradients.add(GradientModel(180.0f, 125, 56, arrayListOf(4280238135, 4288279240)))
        gradients.add(GradientModel(225.0f, 126, 56, arrayListOf(4285141451, 4280645116)))
        gradients.add(GradientModel(270.0f, 127, 56, arrayListOf(4278929515, 4294271511)))
        gradients.add(GradientModel(315.0f, 128, 56, arrayListOf(4294610813, 4281104132)))
        gradients.add(GradientModel(45.0f, 129, 56, arrayListOf(4294728829, 4285170427)))
        gradients.add(GradientModel(90.0f, 130, 56, arrayListOf(4280467907, 4294818605)))
        gradients.add(GradientModel(135.0f, 131, 56, arrayListOf(4285170427, 4294728829)))
        // Repeats the first argument, the color pair and the 56 of entry 54. Entries 132 and 54
        // are told apart only by the running integer.
        gradients.add(GradientModel(180.0f, 132, 56, arrayListOf(4285170427, 4294728829)))
        gradients.add(GradientModel(225.0f, 133, 56, arrayListOf(4294922543, 4292682870)))
        gradients.add(GradientModel(270.0f, 134, 56, arrayListOf(4280238135, 4288279240)))
        gradients.add(GradientModel(315.0f, 135, 56, arrayListOf(4279904640, 4280733902)))
        gradients.add(GradientModel(45.0f, 136, 56, arrayListOf(4281104196, 4284104503)))
        gradients.add(GradientModel(90.0f, 137, 56, arrayListOf(4284124941, 4281102660)))
        gradients.add(GradientModel(135.0f, 138, 56, arrayListOf(4294728829, 4285170427)))
        gradients.add(GradientModel(180.0f, 139, 56, arrayListOf(4279181351, 4280302147)))
        gradients.add(GradientModel(225.0f, 140, 56, arrayListOf(4294922543, 4292682870)))
        gradients.add(GradientModel(270.0f, 141, 56, arrayListOf(4285170427, 4294728829)))
        gradients.add(GradientModel(315.0f, 142, 56, arrayListOf(4284125053, 4281091844)))
        gradients.add(GradientModel(45.0f, 143, 56, arrayListOf(4280600284, 4283517597)))
        gradients.add(GradientModel(90.0f, 144, 56, arrayListOf(4294925922, 4294941030)))
        gradients.add(GradientModel(135.0f, 145, 56, arrayListOf(4281104196, 4284104503)))
        gradients.add(GradientModel(180.0f, 146, 56, arrayListOf(4280467907, 4294818605)))
        gradients.add(GradientModel(225.0f, 147, 56, arrayListOf(4290222225, 4287918443)))
        gradients.add(GradientModel(270.0f, 148, 56, arrayListOf(4285170427, 4294728829)))
        gradients.add(GradientModel(315.0f, 149, 56, arrayListOf(4279462538, 4280711281)))
        gradients.add(GradientModel(45.0f, 150, 56, arrayListOf(4280467907, 4294818605)))
        gradients.add(GradientModel(90.0f, 151, 56, arrayListOf(4290222225, 4287918443)))
        gradients.add(GradientModel(135.0f, 152, 56, arrayListOf(4292494419, 4287177067)))
        gradients.add(GradientModel(180.0f, 153, 56, arrayListOf(4285170427, 4294728829)))
        gradients.add(GradientModel(225.0f, 154, 56, arrayListOf(4294922543, 4292682870)))
        gradients.add(GradientModel(270.0f, 155, 56, arrayListOf(4280238135, 4288279240)))
        gradients.add(GradientModel(315.0f, 156, 56, arrayListOf(4279904640, 4280733902)))
        gradients.add(GradientModel(45.0f, 157, 56, arrayListOf(4279462538, 4280711281)))
        gradients.add(GradientModel(90.0f, 158, 56, arrayListOf(4294728829, 4285170427)))
        gradients.add(GradientModel(135.0f, 159, 56, arrayListOf(4285170427, 4294728829)))
        gradients.add(GradientModel(180.0f, 160, 56, arrayListOf(4284125053, 4280055572)))
        gradients.add(GradientModel(225.0f, 161, 56, arrayListOf(4279462538, 4280711281)))
        // This is the last append. On a fresh instance it becomes element 161, so gradients.size
        // is 162 when the method returns.
        gradients.add(GradientModel(270.0f, 162, 56, arrayListOf(4285170427, 4294728829)))

    }

    /**
     * Unlike gradients, this list has no default value and the class never creates it. Reading
     * this field or any of the fields below before outside code assigns them throws
     * UninitializedPropertyAccessException. A lateinit property cannot hold null, so it can only
     * be reassigned, never cleared.
     */
    lateinit var overlays : ArrayList<ColorModel>
    /**
     * Holds a single GradientModel. Nothing in this class ties it to the gradients list or checks
     * that it is one of the presets.
     */
    lateinit var currentGradient : GradientModel
    /**
     * Declared as a MutableState from app.state that wraps a ColorModel, so the field holds that
     * wrapper rather than a bare ColorModel.
     */
    lateinit var startAnchor : MutableState<ColorModel>
    /**
     * This MutableState wraps a GradientModel, while startAnchor wraps a ColorModel, so the two
     * anchors are read as different types.
     */
    lateinit var endAnchor : MutableState<GradientModel>
    /**
     * Holds a single ColorModel. Nothing in this class requires it to be an element of overlays or
     * keeps the two in step.
     */
    lateinit var selectedOverlay: ColorModel
}
