/*
 * Holds the editing state for a text layer. One TextUIModel inside stateHolder carries the font,
 * size, adjustment, color, border, shadow, offset-path and label settings, and every method here
 * writes into that model's nested states and properties rather than replacing the model.
 * Construction fills the feature buttons, a sample font list and the solid and gradient swatch
 * lists once. applyTextModel turns a StyleTextModel into font settings and layer lists, reversing
 * each list and passing the font asset through decryption and path helpers. resetState returns
 * each part to fixed defaults, and the small setters handle single edits made after either call.
 */
package app.editor.actions

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.editor.model.TextFontModel
import app.editor.text.BorderModel
import app.editor.text.FontModel
import app.editor.text.LabelUIModel
import app.editor.text.OffsetPathModel
import app.editor.text.ShadowModel
import app.editor.text.TextColorModel
import app.editor.text.TextUIModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.factories.GradientRef
import app.factories.StyleTextModel
import app.repository.AssetUrlHolder
import app.model.ButtonItem
import app.state.StateUtils
import app.storage.FileManager
import com.draranor.editor.data.enums.BlendModes
import com.draranor.editor.data.enums.ButtonType
import com.draranor.editor.data.enums.ColorCategory
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.text.TextAlignmentType
import com.draranor.editor.data.enums.text.TextCaseType
import com.draranor.editor.data.enums.text.TextFeatureTypes

/**
 * Each instance owns its own feature, font and swatch lists, and they are built again for every
 * new instance because init fills them.
 */
class TextEditorState {

    /**
     * Holds six toolbar entries added in init in the order style, color, border, format, shadow,
     * label. Each entry is created with isEnabled false.
     */
    val features = ArrayList<ButtonItem>()

    /**
     * This is the single TextUIModel that every setter, resetState and applyTextModel write
     * through. None of them assigns stateHolder.value itself, so the instance stays the same for
     * the life of this object, and every change happens inside its nested states and properties.
     */
    val stateHolder = StateUtils.stateOf(value = TextUIModel())
    /**
     * Starts at TEXT_KEYBOARD, and no method in this class changes it.
     */
    val keyboardButton = StateUtils.stateOf(value = ButtonType.TEXT_KEYBOARD)
    /**
     * Built with the same icon, name and disabled flag as the first entry of features, but it is a
     * separate ButtonItem instance from that entry.
     */
    val styleFeature = StateUtils.stateOf(value = ButtonItem(icon = ButtonConstants.textStyle, name = TextFeatureTypes.TEXT_STYLE.featureName, isEnabled = false))

    /**
     * The initial font entry has the same title and style as the first item that init places in
     * fontModelList.
     */
    private val fontModel = StateUtils.stateOf(
        value = TextFontModel(fontTitle = "Sample Font 1", fontStyle = TextStyles.xxLargeBold)
    )
    /**
     * Init fills this with eight sample entries. They all share TextStyles.xxLargeBold and differ
     * only by title.
     */
    private val fontModelList = ArrayList<TextFontModel>()

    /**
     * The color category starts as ColorCategory.Solid.
     */
    val colorCategory = StateUtils.stateOf(value = ColorCategory.Solid)

    /**
     * These private states start at TEXT_FONT_COLOR and at default ColorModel and GradientModel
     * values.
     */
    private val textColor = StateUtils.stateOf(value = ButtonType.TEXT_FONT_COLOR)
    private val textSolidColor = StateUtils.stateOf(value = ColorModel())
    private val textGradientColor = StateUtils.stateOf(value = GradientModel())

    /**
     * loadSolidColors fills this swatch list during init. Its declaration must stay above the init
     * block, because Kotlin runs property initializers and init blocks in source order. An init
     * placed earlier would find this list not yet created.
     */
    val solidColors : ArrayList<ColorModel> = arrayListOf()
    /**
     * The same loadSolidColors call fills this list of gradient presets.
     */
    val gradientColors : ArrayList<GradientModel> = arrayListOf()

    /**
     * applyTextModel uses this mapper to turn stroke, shadow and label-border entries into layer
     * models, always passing the style's folderPath.
     */
    val converter = ApiModelMapper
    /**
     * Supplies decrypt, which applyTextModel runs on the font asset before deriving its paths.
     */
    val fileManager = FileManager
    /**
     * Turns the decrypted font asset into the folderPath and filePath stored on the FontModel.
     */
    val assetPathHelper = AssetUrlHolder()

    /**
     * Despite its name, this fills both solidColors and gradientColors. It is called only from
     * init, so after construction the lists hold 181 solid swatches and 162 gradients in the order
     * added. Nothing clears the lists first, so calling it a second time would append a second
     * copy of every entry.
     */
    private fun loadSolidColors() {
        // Each swatch pairs an id with a numeric color code. The ids run 1 through 50 and then
        // resume at 70, so an id is not a list index. Some codes repeat under different ids; for
        // example, the code at id 2 appears again at id 161.
        solidColors.add(ColorModel(1, 4294967295))
        solidColors.add(ColorModel(2, 4278190080))
        solidColors.add(ColorModel(3, 4293803792))
        solidColors.add(ColorModel(4, 4294898418))
        solidColors.add(ColorModel(5, 4294959587))
        solidColors.add(ColorModel(6, 4294943675))
        solidColors.add(ColorModel(7, 4294863264))
        solidColors.add(ColorModel(8, 4294650742))
        solidColors.add(ColorModel(9, 4293987936))
        solidColors.add(ColorModel(10, 4294929259))
        solidColors.add(ColorModel(11, 4289864226))
        solidColors.add(ColorModel(12, 4291648604))
        solidColors.add(ColorModel(13, 4294919424))
        solidColors.add(ColorModel(14, 4294927175))
        solidColors.add(ColorModel(15, 4294942842))
        solidColors.add(ColorModel(16, 4291979550))
        solidColors.add(ColorModel(17, 4294934352))
        solidColors.add(ColorModel(18, 4281519410))
        solidColors.add(ColorModel(19, 4280453922))
        solidColors.add(ColorModel(20, 4278255360))
        solidColors.add(ColorModel(21, 4286381056))
        solidColors.add(ColorModel(22, 4289593135))
        solidColors.add(ColorModel(23, 4286578432))
        solidColors.add(ColorModel(24, 4285238819))
        solidColors.add(ColorModel(25, 4282168177))
        solidColors.add(ColorModel(26, 4281240407))
        solidColors.add(ColorModel(27, 4284927402))
        solidColors.add(ColorModel(28, 4287609999))
        solidColors.add(ColorModel(29, 4278190335))
        solidColors.add(ColorModel(30, 4280193279))
        solidColors.add(ColorModel(31, 4284782061))
        solidColors.add(ColorModel(32, 4282811060))
        solidColors.add(ColorModel(33, 4278239231))
        solidColors.add(ColorModel(34, 4287090426))
        solidColors.add(ColorModel(35, 4284456608))
        solidColors.add(ColorModel(36, 4289781990))
        solidColors.add(ColorModel(37, 4289583334))
        solidColors.add(ColorModel(38, 4278190219))
        solidColors.add(ColorModel(39, 4278190208))
        solidColors.add(ColorModel(40, 4279834992))
        solidColors.add(ColorModel(41, 4294956800))
        solidColors.add(ColorModel(42, 4290822336))
        solidColors.add(ColorModel(43, 4287317267))
        solidColors.add(ColorModel(44, 4288696877))
        solidColors.add(ColorModel(45, 4291998860))
        solidColors.add(ColorModel(46, 4294303411))
        solidColors.add(ColorModel(47, 4294960309))
        solidColors.add(ColorModel(48, 4293977740))
        solidColors.add(ColorModel(49, 4294965965))
        solidColors.add(ColorModel(50, 4294965468))
        // The ids jump from 50 to 70 here. Indexes 0 to 49 hold ids 1 to 50, so id 70 sits at
        // index 50 and id 200 at index 180.
        solidColors.add(ColorModel(70, 4294944000))
        solidColors.add(ColorModel(71, 4294951115))
        solidColors.add(ColorModel(72, 4294606962))
        solidColors.add(ColorModel(73, 4294309340))
        solidColors.add(ColorModel(74, 4286611584))
        solidColors.add(ColorModel(75, 4278243025))
        solidColors.add(ColorModel(76, 4283788079))
        solidColors.add(ColorModel(77, 4285238819))
        solidColors.add(ColorModel(78, 4286611456))
        solidColors.add(ColorModel(79, 4294957753))
        solidColors.add(ColorModel(80, 4286578432))
        solidColors.add(ColorModel(81, 4294634455))
        solidColors.add(ColorModel(82, 4293847210))
        solidColors.add(ColorModel(83, 4290547599))
        solidColors.add(ColorModel(84, 4292786311))
        solidColors.add(ColorModel(85, 4287245282))
        solidColors.add(ColorModel(86, 4288230092))
        solidColors.add(ColorModel(87, 4287889619))
        solidColors.add(ColorModel(88, 4286578816))
        solidColors.add(ColorModel(89, 4283105410))
        solidColors.add(ColorModel(90, 4290401747))
        solidColors.add(ColorModel(91, 4292714717))
        solidColors.add(ColorModel(92, 4293821166))
        solidColors.add(ColorModel(93, 4294902015))
        solidColors.add(ColorModel(94, 4293322490))
        solidColors.add(ColorModel(95, 4294960353))
        solidColors.add(ColorModel(96, 4294833638))
        solidColors.add(ColorModel(97, 4294966010))
        solidColors.add(ColorModel(98, 4294962125))
        solidColors.add(ColorModel(99, 4294963445))
        solidColors.add(ColorModel(100, 4294311930))
        solidColors.add(ColorModel(101, 4294635750))
        solidColors.add(ColorModel(102, 4285563024))
        solidColors.add(ColorModel(103, 4282811060))
        solidColors.add(ColorModel(104, 4289309097))
        solidColors.add(ColorModel(105, 4292072403))
        solidColors.add(ColorModel(106, 4286023833))
        solidColors.add(ColorModel(107, 4289774814))
        solidColors.add(ColorModel(108, 4284782061))
        solidColors.add(ColorModel(109, 4286277870))
        solidColors.add(ColorModel(110, 4282924427))
        solidColors.add(ColorModel(111, 4289583334))
        solidColors.add(ColorModel(112, 4289781990))
        solidColors.add(ColorModel(113, 4282811060))
        solidColors.add(ColorModel(114, 4287090426))
        solidColors.add(ColorModel(115, 4278239231))
        solidColors.add(ColorModel(116, 4280193279))
        solidColors.add(ColorModel(117, 4278190285))
        solidColors.add(ColorModel(118, 4286578644))
        solidColors.add(ColorModel(119, 4284927402))
        solidColors.add(ColorModel(120, 4278243025))
        solidColors.add(ColorModel(121, 4282962380))
        solidColors.add(ColorModel(122, 4289720046))
        solidColors.add(ColorModel(123, 4282441936))
        solidColors.add(ColorModel(124, 4284456608))
        solidColors.add(ColorModel(125, 4282811060))
        solidColors.add(ColorModel(126, 4289774814))
        solidColors.add(ColorModel(127, 4287090411))
        solidColors.add(ColorModel(128, 4287090426))
        solidColors.add(ColorModel(129, 4289583334))
        solidColors.add(ColorModel(130, 4278190208))
        solidColors.add(ColorModel(131, 4278190219))
        solidColors.add(ColorModel(132, 4278190335))
        solidColors.add(ColorModel(133, 4282477025))
        solidColors.add(ColorModel(134, 4284782061))
        solidColors.add(ColorModel(135, 4280193279))
        solidColors.add(ColorModel(136, 4282811060))
        solidColors.add(ColorModel(137, 4284456608))
        solidColors.add(ColorModel(138, 4286277870))
        solidColors.add(ColorModel(139, 4285160141))
        solidColors.add(ColorModel(140, 4282924427))
        solidColors.add(ColorModel(141, 4287245282))
        solidColors.add(ColorModel(142, 4288230092))
        solidColors.add(ColorModel(143, 4290401747))
        solidColors.add(ColorModel(144, 4287889619))
        solidColors.add(ColorModel(145, 4287299723))
        solidColors.add(ColorModel(146, 4286578816))
        solidColors.add(ColorModel(147, 4292394968))
        solidColors.add(ColorModel(148, 4292714717))
        solidColors.add(ColorModel(149, 4293821166))
        solidColors.add(ColorModel(150, 4294902015))
        solidColors.add(ColorModel(151, 4293322490))
        solidColors.add(ColorModel(152, 4294506751))
        solidColors.add(ColorModel(153, 4293982463))
        solidColors.add(ColorModel(154, 4294309365))
        solidColors.add(ColorModel(155, 4292072403))
        solidColors.add(ColorModel(156, 4286023833))
        solidColors.add(ColorModel(157, 4285563024))
        solidColors.add(ColorModel(158, 4281290575))
        solidColors.add(ColorModel(159, 4285098345))
        solidColors.add(ColorModel(160, 4289309097))
        solidColors.add(ColorModel(161, 4278190080))
        solidColors.add(ColorModel(162, 4294965468))
        solidColors.add(ColorModel(163, 4294965965))
        solidColors.add(ColorModel(164, 4294960309))
        solidColors.add(ColorModel(165, 4294303411))
        solidColors.add(ColorModel(166, 4294956800))
        solidColors.add(ColorModel(167, 4294960324))
        solidColors.add(ColorModel(168, 4294944000))
        solidColors.add(ColorModel(169, 4294937600))
        solidColors.add(ColorModel(170, 4294934352))
        solidColors.add(ColorModel(171, 4294927175))
        solidColors.add(ColorModel(172, 4294919424))
        solidColors.add(ColorModel(173, 4291648604))
        solidColors.add(ColorModel(174, 4289864226))
        solidColors.add(ColorModel(175, 4287299584))
        solidColors.add(ColorModel(176, 4294951115))
        solidColors.add(ColorModel(177, 4294948545))
        solidColors.add(ColorModel(178, 4294928820))
        solidColors.add(ColorModel(179, 4294907027))
        solidColors.add(ColorModel(180, 4291237253))
        solidColors.add(ColorModel(181, 4291829904))
        solidColors.add(ColorModel(182, 4292571283))
        solidColors.add(ColorModel(183, 4294957753))
        solidColors.add(ColorModel(184, 4293498490))
        solidColors.add(ColorModel(185, 4293951616))
        solidColors.add(ColorModel(186, 4294222944))
        solidColors.add(ColorModel(187, 4292519200))
        solidColors.add(ColorModel(188, 4290283019))
        solidColors.add(ColorModel(189, 4294966010))
        solidColors.add(ColorModel(190, 4294833638))
        solidColors.add(ColorModel(191, 4294964718))
        solidColors.add(ColorModel(192, 4293984240))
        solidColors.add(ColorModel(193, 4293984255))
        solidColors.add(ColorModel(194, 4292935679))
        solidColors.add(ColorModel(195, 4289781990))
        solidColors.add(ColorModel(196, 4289774814))
        solidColors.add(ColorModel(197, 4292394968))
        solidColors.add(ColorModel(198, 4292714717))
        solidColors.add(ColorModel(199, 4290401747))
        solidColors.add(ColorModel(200, 4287889619))

        // Each gradient preset takes an angle value, an id and exactly two color codes. The ids
        // run 1 to 162 without gaps, so, unlike the solid list, id n sits at index n - 1.
        gradientColors.add(GradientModel(angle = 45f, id = 1, gradientColors = arrayListOf(4294901760, 4278190335)))
        gradientColors.add(GradientModel(angle = 315f, id = 2, gradientColors = arrayListOf(4294926189, 4294951793)))
        gradientColors.add(GradientModel(angle = 90f, id = 3, gradientColors = arrayListOf(4285174035, 4279506199)))
        gradientColors.add(GradientModel(angle = 120f, id = 4, gradientColors = arrayListOf(4292088922, 4294684731)))
        gradientColors.add(GradientModel(angle = 180f, id = 5, gradientColors = arrayListOf(4280467907, 4294818605)))
        gradientColors.add(GradientModel(angle = 270f, id = 6, gradientColors = arrayListOf(4284760485, 4280944709)))
        gradientColors.add(GradientModel(angle = 300f, id = 7, gradientColors = arrayListOf(4291183214, 4284754803)))
        // Angle values in this list range from 45 up to 360. Presets are not ordered by angle; the
        // angles cycle as the ids increase.
        gradientColors.add(GradientModel(angle = 360f, id = 8, gradientColors = arrayListOf(4280336213, 4278303471)))
        gradientColors.add(GradientModel(angle = 45f, id = 9, gradientColors = arrayListOf(4278231039, 4293668683)))
        gradientColors.add(GradientModel(angle = 90f, id = 10, gradientColors = arrayListOf(4294955520, 4294416158)))
        gradientColors.add(GradientModel(angle = 135f, id = 11, gradientColors = arrayListOf(4280100465, 4290983780)))
        gradientColors.add(GradientModel(angle = 225f, id = 12, gradientColors = arrayListOf(4279455326, 4285641344)))
        gradientColors.add(GradientModel(angle = 135f, id = 13, gradientColors = arrayListOf(4293957657, 4293779037)))
        gradientColors.add(GradientModel(angle = 225f, id = 14, gradientColors = arrayListOf(4279904640, 4280733902)))
        gradientColors.add(GradientModel(angle = 315f, id = 15, gradientColors = arrayListOf(4285358119, 4292070328)))
        gradientColors.add(GradientModel(angle = 90f, id = 16, gradientColors = arrayListOf(4281089616, 4283212207)))
        gradientColors.add(GradientModel(angle = 180f, id = 17, gradientColors = arrayListOf(4292764258, 4294949004)))
        gradientColors.add(GradientModel(angle = 45f, id = 18, gradientColors = arrayListOf(4278632118, 4282954175)))
        gradientColors.add(GradientModel(angle = 270f, id = 19, gradientColors = arrayListOf(4284564357, 4283523989)))
        gradientColors.add(GradientModel(angle = 135f, id = 20, gradientColors = arrayListOf(4281545523, 4292679704)))
        gradientColors.add(GradientModel(angle = 45f, id = 21, gradientColors = arrayListOf(4281782748, 4284188389)))
        gradientColors.add(GradientModel(angle = 360f, id = 22, gradientColors = arrayListOf(4294944936, 4294770432)))
        gradientColors.add(GradientModel(angle = 315f, id = 23, gradientColors = arrayListOf(4279419625, 4291064301)))
        gradientColors.add(GradientModel(angle = 120f, id = 24, gradientColors = arrayListOf(4282873574, 4287517929)))
        gradientColors.add(GradientModel(angle = 225f, id = 25, gradientColors = arrayListOf(4290325287, 4279592384)))
        gradientColors.add(GradientModel(angle = 90f, id = 26, gradientColors = arrayListOf(4283878642, 4281303277)))
        gradientColors.add(GradientModel(angle = 180f, id = 27, gradientColors = arrayListOf(4294922543, 4292682870)))
        gradientColors.add(GradientModel(angle = 270f, id = 28, gradientColors = arrayListOf(4279181351, 4280302147)))
        gradientColors.add(GradientModel(angle = 315f, id = 29, gradientColors = arrayListOf(4294723179, 4282343163)))
        gradientColors.add(GradientModel(angle = 45f, id = 30, gradientColors = arrayListOf(4279343502, 4281921405)))
        gradientColors.add(GradientModel(angle = 90f, id = 31, gradientColors = arrayListOf(4284754803, 4291183214)))
        gradientColors.add(GradientModel(angle = 120f, id = 32, gradientColors = arrayListOf(4278929515, 4294271511)))
        gradientColors.add(GradientModel(angle = 180f, id = 33, gradientColors = arrayListOf(4278231039, 4293668683)))
        gradientColors.add(GradientModel(angle = 225f, id = 34, gradientColors = arrayListOf(4294728829, 4285170427)))
        gradientColors.add(GradientModel(angle = 270f, id = 35, gradientColors = arrayListOf(4284104503, 4281104196)))
        gradientColors.add(GradientModel(angle = 315f, id = 36, gradientColors = arrayListOf(4294529990, 4290321779)))
        gradientColors.add(GradientModel(angle = 45f, id = 37, gradientColors = arrayListOf(4280238135, 4288279240)))
        gradientColors.add(GradientModel(angle = 90f, id = 38, gradientColors = arrayListOf(4279462538, 4280711281)))
        gradientColors.add(GradientModel(angle = 120f, id = 39, gradientColors = arrayListOf(4294934111, 4294794835)))
        gradientColors.add(GradientModel(angle = 180f, id = 40, gradientColors = arrayListOf(4280600284, 4283517597)))
        gradientColors.add(GradientModel(angle = 225f, id = 41, gradientColors = arrayListOf(4285141451, 4280645116)))
        gradientColors.add(GradientModel(angle = 270f, id = 42, gradientColors = arrayListOf(4294925922, 4294941030)))
        gradientColors.add(GradientModel(angle = 315f, id = 43, gradientColors = arrayListOf(4279904876, 4289863455)))
        gradientColors.add(GradientModel(angle = 45f, id = 44, gradientColors = arrayListOf(4278252128, 4278547942)))
        gradientColors.add(GradientModel(angle = 90f, id = 45, gradientColors = arrayListOf(4292494419, 4287177067)))
        gradientColors.add(GradientModel(angle = 120f, id = 46, gradientColors = arrayListOf(4281687165, 4285291387)))
        gradientColors.add(GradientModel(angle = 180f, id = 47, gradientColors = arrayListOf(4281089616, 4283212207)))
        gradientColors.add(GradientModel(angle = 225f, id = 48, gradientColors = arrayListOf(4293994257, 4294291225)))
        gradientColors.add(GradientModel(angle = 270f, id = 49, gradientColors = arrayListOf(4282744778, 4283863496)))
        gradientColors.add(GradientModel(angle = 315f, id = 50, gradientColors = arrayListOf(4282631852, 4294508462)))
        gradientColors.add(GradientModel(angle = 45f, id = 51, gradientColors = arrayListOf(4283212207, 4290299611)))
        gradientColors.add(GradientModel(angle = 90f, id = 52, gradientColors = arrayListOf(4294948702, 4292764258)))
        gradientColors.add(GradientModel(angle = 135f, id = 53, gradientColors = arrayListOf(4285170427, 4294728829)))
        // Ids 53 and 54 hold the same two codes and differ only by angle. Many later presets reuse
        // an earlier pair in the same way.
        gradientColors.add(GradientModel(angle = 180f, id = 54, gradientColors = arrayListOf(4285170427, 4294728829)))
        gradientColors.add(GradientModel(angle = 225f, id = 55, gradientColors = arrayListOf(4280238135, 4288279240)))
        gradientColors.add(GradientModel(angle = 270f, id = 56, gradientColors = arrayListOf(4280600284, 4283517597)))
        gradientColors.add(GradientModel(angle = 315f, id = 57, gradientColors = arrayListOf(4278929515, 4294271511)))
        gradientColors.add(GradientModel(angle = 45f, id = 58, gradientColors = arrayListOf(4278231039, 4293668683)))
        gradientColors.add(GradientModel(angle = 90f, id = 59, gradientColors = arrayListOf(4294922543, 4292682870)))
        gradientColors.add(GradientModel(angle = 180f, id = 60, gradientColors = arrayListOf(4280600284, 4283517597)))
        gradientColors.add(GradientModel(angle = 270f, id = 61, gradientColors = arrayListOf(4282744778, 4283863496)))
        gradientColors.add(GradientModel(angle = 45f, id = 62, gradientColors = arrayListOf(4294529990, 4290321779)))
        gradientColors.add(GradientModel(angle = 90f, id = 63, gradientColors = arrayListOf(4279904640, 4280733902)))
        gradientColors.add(GradientModel(angle = 135f, id = 64, gradientColors = arrayListOf(4279462538, 4280711281)))
        gradientColors.add(GradientModel(angle = 180f, id = 65, gradientColors = arrayListOf(4294723179, 4282343163)))
        gradientColors.add(GradientModel(angle = 225f, id = 66, gradientColors = arrayListOf(4279181351, 4280302147)))
        gradientColors.add(GradientModel(angle = 270f, id = 67, gradientColors = arrayListOf(4281782748, 4284188389)))
        gradientColors.add(GradientModel(angle = 315f, id = 68, gradientColors = arrayListOf(4294944936, 4294770432)))
        gradientColors.add(GradientModel(angle = 45f, id = 69, gradientColors = arrayListOf(4280100465, 4290983780)))
        gradientColors.add(GradientModel(angle = 90f, id = 70, gradientColors = arrayListOf(4278830761, 4278476724)))
        gradientColors.add(GradientModel(angle = 135f, id = 71, gradientColors = arrayListOf(4284125181, 4281075524)))
        gradientColors.add(GradientModel(angle = 180f, id = 72, gradientColors = arrayListOf(4291570526, 4285872776)))
        gradientColors.add(GradientModel(angle = 225f, id = 73, gradientColors = arrayListOf(4289935217, 4278917985)))
        gradientColors.add(GradientModel(angle = 270f, id = 74, gradientColors = arrayListOf(4283575680, 4294724122)))
        gradientColors.add(GradientModel(angle = 315f, id = 75, gradientColors = arrayListOf(4290222225, 4287918443)))
        gradientColors.add(GradientModel(angle = 45f, id = 76, gradientColors = arrayListOf(4283878642, 4281303277)))
        gradientColors.add(GradientModel(angle = 90f, id = 77, gradientColors = arrayListOf(4294728829, 4285170427)))
        gradientColors.add(GradientModel(angle = 135f, id = 78, gradientColors = arrayListOf(4278231039, 4293668683)))
        gradientColors.add(GradientModel(angle = 180f, id = 79, gradientColors = arrayListOf(4294925922, 4294941030)))
        gradientColors.add(GradientModel(angle = 225f, id = 80, gradientColors = arrayListOf(4280467907, 4294818605)))
        gradientColors.add(GradientModel(angle = 270f, id = 81, gradientColors = arrayListOf(4285170427, 4294728829)))
        gradientColors.add(GradientModel(angle = 315f, id = 82, gradientColors = arrayListOf(4279455326, 4285641344)))
        gradientColors.add(GradientModel(angle = 45f, id = 83, gradientColors = arrayListOf(4294543874, 4294099275)))
        gradientColors.add(GradientModel(angle = 90f, id = 84, gradientColors = arrayListOf(4284104503, 4281104196)))
        gradientColors.add(GradientModel(angle = 135f, id = 85, gradientColors = arrayListOf(4294728829, 4285170427)))
        gradientColors.add(GradientModel(angle = 180f, id = 86, gradientColors = arrayListOf(4285170427, 4294728829)))
        gradientColors.add(GradientModel(angle = 225f, id = 87, gradientColors = arrayListOf(4281104196, 4284104503)))
        gradientColors.add(GradientModel(angle = 270f, id = 88, gradientColors = arrayListOf(4293561998, 4287728214)))
        gradientColors.add(GradientModel(angle = 315f, id = 89, gradientColors = arrayListOf(4285141451, 4280645116)))
        gradientColors.add(GradientModel(angle = 45f, id = 90, gradientColors = arrayListOf(4281104196, 4284104503)))
        gradientColors.add(GradientModel(angle = 90f, id = 91, gradientColors = arrayListOf(4293994257, 4294291225)))
        gradientColors.add(GradientModel(angle = 135f, id = 92, gradientColors = arrayListOf(4278252128, 4278547942)))
        gradientColors.add(GradientModel(angle = 180f, id = 93, gradientColors = arrayListOf(4292494419, 4287177067)))
        gradientColors.add(GradientModel(angle = 225f, id = 94, gradientColors = arrayListOf(4282744778, 4283863496)))
        gradientColors.add(GradientModel(angle = 270f, id = 95, gradientColors = arrayListOf(4279462538, 4280711281)))
        gradientColors.add(GradientModel(angle = 315f, id = 96, gradientColors = arrayListOf(4294529990, 4290321779)))
        gradientColors.add(GradientModel(angle = 45f, id = 97, gradientColors = arrayListOf(4280238135, 4288279240)))
        gradientColors.add(GradientModel(angle = 90f, id = 98, gradientColors = arrayListOf(4294922543, 4292682870)))
        gradientColors.add(GradientModel(angle = 135f, id = 99, gradientColors = arrayListOf(4284153725, 4281104132)))
        gradientColors.add(GradientModel(angle = 225f, id = 100, gradientColors = arrayListOf(4279181351, 4280302147)))
        gradientColors.add(GradientModel(angle = 45f, id = 101, gradientColors = arrayListOf(4289935217, 4278917985)))
        gradientColors.add(GradientModel(angle = 90f, id = 102, gradientColors = arrayListOf(4279181351, 4280302147)))
        gradientColors.add(GradientModel(angle = 135f, id = 103, gradientColors = arrayListOf(4279462538, 4280711281)))
        gradientColors.add(GradientModel(angle = 180f, id = 104, gradientColors = arrayListOf(4278929515, 4294271511)))
        gradientColors.add(GradientModel(angle = 225f, id = 105, gradientColors = arrayListOf(4294723179, 4282343163)))
        gradientColors.add(GradientModel(angle = 270f, id = 106, gradientColors = arrayListOf(4294944936, 4294770432)))
        gradientColors.add(GradientModel(angle = 315f, id = 107, gradientColors = arrayListOf(4285170427, 4294728829)))
        gradientColors.add(GradientModel(angle = 45f, id = 108, gradientColors = arrayListOf(4294922543, 4292682870)))
        gradientColors.add(GradientModel(angle = 90f, id = 109, gradientColors = arrayListOf(4280467907, 4294818605)))
        gradientColors.add(GradientModel(angle = 135f, id = 110, gradientColors = arrayListOf(4284125053, 4294735620)))
        gradientColors.add(GradientModel(angle = 180f, id = 111, gradientColors = arrayListOf(4285170427, 4294728829)))
        gradientColors.add(GradientModel(angle = 225f, id = 112, gradientColors = arrayListOf(4294925922, 4294941030)))
        gradientColors.add(GradientModel(angle = 270f, id = 113, gradientColors = arrayListOf(4280100465, 4290983780)))
        gradientColors.add(GradientModel(angle = 315f, id = 114, gradientColors = arrayListOf(4285141451, 4280645116)))
        gradientColors.add(GradientModel(angle = 45f, id = 115, gradientColors = arrayListOf(4280467907, 4294818605)))
        gradientColors.add(GradientModel(angle = 90f, id = 116, gradientColors = arrayListOf(4278929515, 4294271511)))
        gradientColors.add(GradientModel(angle = 135f, id = 117, gradientColors = arrayListOf(4290222225, 4287918443)))
        gradientColors.add(GradientModel(angle = 180f, id = 118, gradientColors = arrayListOf(4292494419, 4287177067)))
        gradientColors.add(GradientModel(angle = 225f, id = 119, gradientColors = arrayListOf(4279462538, 4280711281)))
        gradientColors.add(GradientModel(angle = 270f, id = 120, gradientColors = arrayListOf(4294529990, 4290321779)))
        gradientColors.add(GradientModel(angle = 315f, id = 121, gradientColors = arrayListOf(4280600284, 4283517597)))
        gradientColors.add(GradientModel(angle = 45f, id = 122, gradientColors = arrayListOf(4279904640, 4280733902)))
        gradientColors.add(GradientModel(angle = 90f, id = 123, gradientColors = arrayListOf(4282744778, 4283863496)))
        gradientColors.add(GradientModel(angle = 135f, id = 124, gradientColors = arrayListOf(4281782748, 4284188389)))
        gradientColors.add(GradientModel(angle = 180f, id = 125, gradientColors = arrayListOf(4280238135, 4288279240)))
        gradientColors.add(GradientModel(angle = 225f, id = 126, gradientColors = arrayListOf(4285141451, 4280645116)))
        gradientColors.add(GradientModel(angle = 270f, id = 127, gradientColors = arrayListOf(4278929515, 4294271511)))
        gradientColors.add(GradientModel(angle = 315f, id = 128, gradientColors = arrayListOf(4294610813, 4281104132)))
        gradientColors.add(GradientModel(angle = 45f, id = 129, gradientColors = arrayListOf(4294728829, 4285170427)))
        gradientColors.add(GradientModel(angle = 90f, id = 130, gradientColors = arrayListOf(4280467907, 4294818605)))
        gradientColors.add(GradientModel(angle = 135f, id = 131, gradientColors = arrayListOf(4285170427, 4294728829)))
        gradientColors.add(GradientModel(angle = 180f, id = 132, gradientColors = arrayListOf(4285170427, 4294728829)))
        gradientColors.add(GradientModel(angle = 225f, id = 133, gradientColors = arrayListOf(4294922543, 4292682870)))
        gradientColors.add(GradientModel(angle = 270f, id = 134, gradientColors = arrayListOf(4280238135, 4288279240)))
        gradientColors.add(GradientModel(angle = 315f, id = 135, gradientColors = arrayListOf(4279904640, 4280733902)))
        gradientColors.add(GradientModel(angle = 45f, id = 136, gradientColors = arrayListOf(4281104196, 4284104503)))
        gradientColors.add(GradientModel(angle = 90f, id = 137, gradientColors = arrayListOf(4284124941, 4281102660)))
        gradientColors.add(GradientModel(angle = 135f, id = 138, gradientColors = arrayListOf(4294728829, 4285170427)))
        gradientColors.add(GradientModel(angle = 180f, id = 139, gradientColors = arrayListOf(4279181351, 4280302147)))
        gradientColors.add(GradientModel(angle = 225f, id = 140, gradientColors = arrayListOf(4294922543, 4292682870)))
        gradientColors.add(GradientModel(angle = 270f, id = 141, gradientColors = arrayListOf(4285170427, 4294728829)))
        gradientColors.add(GradientModel(angle = 315f, id = 142, gradientColors = arrayListOf(4284125053, 4281091844)))
        gradientColors.add(GradientModel(angle = 45f, id = 143, gradientColors = arrayListOf(4280600284, 4283517597)))
        gradientColors.add(GradientModel(angle = 90f, id = 144, gradientColors = arrayListOf(4294925922, 4294941030)))
        gradientColors.add(GradientModel(angle = 135f, id = 145, gradientColors = arrayListOf(4281104196, 4284104503)))
        gradientColors.add(GradientModel(angle = 180f, id = 146, gradientColors = arrayListOf(4280467907, 4294818605)))
        gradientColors.add(GradientModel(angle = 225f, id = 147, gradientColors = arrayListOf(4290222225, 4287918443)))
        gradientColors.add(GradientModel(angle = 270f, id = 148, gradientColors = arrayListOf(4285170427, 4294728829)))
        gradientColors.add(GradientModel(angle = 315f, id = 149, gradientColors = arrayListOf(4279462538, 4280711281)))
        gradientColors.add(GradientModel(angle = 45f, id = 150, gradientColors = arrayListOf(4280467907, 4294818605)))
        gradientColors.add(GradientModel(angle = 90f, id = 151, gradientColors = arrayListOf(4290222225, 4287918443)))
        gradientColors.add(GradientModel(angle = 135f, id = 152, gradientColors = arrayListOf(4292494419, 4287177067)))
        gradientColors.add(GradientModel(angle = 180f, id = 153, gradientColors = arrayListOf(4285170427, 4294728829)))
        gradientColors.add(GradientModel(angle = 225f, id = 154, gradientColors = arrayListOf(4294922543, 4292682870)))
        gradientColors.add(GradientModel(angle = 270f, id = 155, gradientColors = arrayListOf(4280238135, 4288279240)))
        gradientColors.add(GradientModel(angle = 315f, id = 156, gradientColors = arrayListOf(4279904640, 4280733902)))
        gradientColors.add(GradientModel(angle = 45f, id = 157, gradientColors = arrayListOf(4279462538, 4280711281)))
        gradientColors.add(GradientModel(angle = 90f, id = 158, gradientColors = arrayListOf(4294728829, 4285170427)))
        gradientColors.add(GradientModel(angle = 135f, id = 159, gradientColors = arrayListOf(4285170427, 4294728829)))
        gradientColors.add(GradientModel(angle = 180f, id = 160, gradientColors = arrayListOf(4284125053, 4280055572)))
        gradientColors.add(GradientModel(angle = 225f, id = 161, gradientColors = arrayListOf(4279462538, 4280711281)))
        gradientColors.add(GradientModel(angle = 270f, id = 162, gradientColors = arrayListOf(4285170427, 4294728829)))

    }

    /**
     * Runs after every property initializer above, so features, fontModelList, solidColors and
     * gradientColors already exist here. The order of the add calls decides the order in which
     * entries sit in each list.
     */
    init {
        features.add(ButtonItem(icon = ButtonConstants.textStyle, name = TextFeatureTypes.TEXT_STYLE.featureName, isEnabled = false))
        features.add(ButtonItem(icon = ButtonConstants.textColor, name = TextFeatureTypes.TEXT_COLOR.featureName, isEnabled = false))
        features.add(ButtonItem(icon = ButtonConstants.textBorder, name = TextFeatureTypes.TEXT_BORDER.featureName, isEnabled = false))
        features.add(ButtonItem(icon = ButtonConstants.textFormat, name = TextFeatureTypes.TEXT_FORMAT.featureName, isEnabled = false))
        features.add(ButtonItem(icon = ButtonConstants.textShadow, name = TextFeatureTypes.TEXT_SHADOW.featureName, isEnabled = false))
        features.add(ButtonItem(icon = ButtonConstants.textLabel, name = TextFeatureTypes.TEXT_LABEL.featureName, isEnabled = false))

        // The first entry matches the initial fontModel state by title and style.
        fontModelList.add(TextFontModel(fontTitle = "Sample Font 1", fontStyle = TextStyles.xxLargeBold))
        fontModelList.add(TextFontModel(fontTitle = "Sample Font 2", fontStyle = TextStyles.xxLargeBold))
        fontModelList.add(TextFontModel(fontTitle = "Sample Font 3", fontStyle = TextStyles.xxLargeBold))
        fontModelList.add(TextFontModel(fontTitle = "Sample Font 4", fontStyle = TextStyles.xxLargeBold))
        fontModelList.add(TextFontModel(fontTitle = "Sample Font 5", fontStyle = TextStyles.xxLargeBold))
        fontModelList.add(TextFontModel(fontTitle = "Sample Font 6", fontStyle = TextStyles.xxLargeBold))
        fontModelList.add(TextFontModel(fontTitle = "Sample Font 7", fontStyle = TextStyles.xxLargeBold))
        fontModelList.add(TextFontModel(fontTitle = "Sample Font 8", fontStyle = TextStyles.xxLargeBold))

        // Loaded last. The swatch lists do not depend on the features or fonts added above.
        loadSolidColors()
    }

    /**
     * Writes the chosen swatch into borderUIModel.color and replaces only that state's value. The
     * gradient held in borderUIModel.gradientColor is left as it was, so both can be set at the
     * same time.
     */
    fun setSolidColor(solidModel: ColorModel){
        stateHolder.value.borderUIModel.color.value = solidModel
    }

    /**
     * Stores the brightness in borderUIModel exactly as given, without clamping or scaling.
     */
    fun setSolidBrightness(brightness: Float) {
        stateHolder.value.borderUIModel.brightness.value = brightness
    }

    /**
     * Goes to borderUIModel.alpha as given, with no range check here.
     */
    fun setSolidOpacity(opacity: Float) {
        stateHolder.value.borderUIModel.alpha.value = opacity
    }

    /**
     * Sets borderUIModel.gradientColor and leaves the solid color set by setSolidColor untouched.
     */
    fun setSolidGradient(gradientColorModel: GradientModel){
        stateHolder.value.borderUIModel.gradientColor.value = gradientColorModel
    }

    /**
     * Despite the name, this writes labelUIModel.color, not a border model. labelBorderModel is
     * changed only by resetState and applyTextModel.
     */
    fun setBorderColor(solidModel: ColorModel){
        stateHolder.value.labelUIModel.color.value = solidModel
    }

    /**
     * Writes labelUIModel.gradientColor. applyTextModel replaces labelUIModel with a new instance,
     * so a value set here before a style is applied does not survive the apply. resetState keeps
     * the instance and overwrites its fields.
     */
    fun setBorderGradient(gradientColorModel: GradientModel){
        stateHolder.value.labelUIModel.gradientColor.value = gradientColorModel
    }
    /**
     * The shadow setters write to shadowUIModel, which applyTextModel and resetState both
     * reset.
     */
    fun setShadowBlur(blur: Float) {
        // The blur value is stored in shadowRadius.
        stateHolder.value.shadowUIModel.shadowRadius.value = blur
    }
    /**
     * The size value is stored as shadowAlpha.
     */
    fun setShadowSize(size: Float) {
        stateHolder.value.shadowUIModel.shadowAlpha.value = size
    }
    /**
     * Sets only the horizontal offset, shadowOffsetX.
     */
    fun setShadowOffset(offset: Float) {
        stateHolder.value.shadowUIModel.shadowOffsetX.value = offset
    }
    /**
     * The stroke value is stored in shadowOffsetY.
     */
    fun setShadowStroke(stroke: Float) {
        stateHolder.value.shadowUIModel.shadowOffsetY.value = stroke
    }
    /**
     * Sets the gradient on shadowUIModel and keeps the solid shadowColor set by setShadowColor
     * alongside it.
     */
    fun setShadowGradient(gradientColorModel: GradientModel){
        stateHolder.value.shadowUIModel.gradientColor.value = gradientColorModel
    }
    /**
     * The solid shadow color is stored in shadowColor.
     */
    fun setShadowColor(solidModel: ColorModel){
        stateHolder.value.shadowUIModel.shadowColor.value = solidModel
    }

    /**
     * Returns the text state to fixed defaults. UI models that have their own reset helpers are
     * reset. The color, border and shadow layer lists are replaced with lists holding one default
     * entry, and the offset-path and label-shadow lists are replaced with empty ones. The label
     * and label-border fields are written one by one. The swatch, font and feature lists and
     * colorCategory are left as they were.
     */
    fun resetState(){
        // The font size goes back to 20, and the font and style models go back to fresh defaults.
        stateHolder.value.textFontSize.value = 20f
        stateHolder.value.textFontModel.value = FontModel()
        stateHolder.value.styleTextModel.value = StyleTextModel()
        stateHolder.value.textColorUIModel.resetDefaults()
        // These lists are replaced with new ones holding a single default entry. applyTextModel
        // works differently: it clears the existing lists and may leave them empty. Code that kept
        // a reference to an old list will not see this reset.
        stateHolder.value.textColorModels = arrayListOf(TextColorModel())
        stateHolder.value.borderUIModel.reset()
        stateHolder.value.borderModels = arrayListOf(BorderModel())
        stateHolder.value.shadowUIModel.reset()

        // The existing label model is kept and its fields are overwritten, so anything holding
        // this instance sees the reset. Opacity goes to 100, and size and corner radius go to
        // zero.
        val labelUIModel = stateHolder.value.labelUIModel
        labelUIModel.labelColorSelectionType.value = ColorSelectionType.None
        labelUIModel.color.value = ColorModel()
        labelUIModel.gradientColor.value = GradientModel()
        labelUIModel.opacity.value = 100f
        labelUIModel.cornerRadius.value = 0f
        labelUIModel.width.value = 0f
        labelUIModel.height.value = 0f
        labelUIModel.texture = GradientRef()

        // The label border's fields are assigned directly, without .value. Scales and alpha return
        // to 100, offsets, width and radius to zero, and the blend mode to NORMAL.
        val labelBorderModel = stateHolder.value.labelBorderModel
        labelBorderModel.borderColorSelectionType = ColorSelectionType.None
        labelBorderModel.color = ColorModel()
        labelBorderModel.width = 0f
        labelBorderModel.gradientColor = GradientModel()
        labelBorderModel.radius = 0f
        labelBorderModel.cycleColor = emptyList()
        labelBorderModel.texture = GradientRef()
        labelBorderModel.offsetX = 0f
        labelBorderModel.offsetY = 0f
        labelBorderModel.verticalScale = 100f
        labelBorderModel.alpha = 100f
        labelBorderModel.horizontalScale = 100f
        labelBorderModel.blendMode = BlendModes.NORMAL

        // The adjustment returns to left alignment, normal case, no curve or spacing, and no bold,
        // italic or underline. The bold and italic toggles stay disabled until applyFontModel
        // finds font files for them.
        val adjustment = stateHolder.value.textAdjustmentModel
        adjustment.curve.value = 0f
        adjustment.characterSpacer.value = 0f
        adjustment.lineSpacer.value = 0f
        adjustment.textAlignment.value = TextAlignmentType.LEFT
        adjustment.textWithCase.value = TextCaseType.NORMAL
        adjustment.isBoldEnabled.value = false
        adjustment.isBold.value = false
        adjustment.isItalicEnabled.value = false
        adjustment.isItalic.value = false
        adjustment.isUnderline.value = false
        // Underline is enabled because curve is now zero, which is the same rule setLetterSpacing
        // applies.
        adjustment.isUnderlineEnabled.value = true

        // Shadows get one default ShadowModel, while offset paths and label shadows start empty.
        stateHolder.value.shadows = arrayListOf(ShadowModel())
        stateHolder.value.offsetPathList = ArrayList()
        stateHolder.value.labelShadowList = ArrayList()

        // Set to true at the end of every reset. No method in this class sets it to false.
        stateHolder.value.fontModelUpdate = true
    }

    /**
     * Copies a style into the editing state. The model is stored first whatever its id. With id -1
     * nothing else changes, so the earlier font, color and layer settings stay. For any other id
     * this applies the font and text metrics, then rebuilds the text colors, strokes, shadows,
     * offset paths, label, label border and label shadows from the matching fields of styles.
     */
    fun applyTextModel(model: StyleTextModel) {
        val tm = model.styles
        stateHolder.value.styleTextModel.value = model
        if (model.id != -1) {
            // Wraps the style's font in a FontModel so that folderPath and filePath can be filled
            // on the wrapper before it is applied.
            val fontModel = FontModel(tm.fontModel)
            // The asset name is decrypted before use. A null result is replaced with an empty
            // string for both path helpers.
            val decryptedAsset = fileManager.decrypt(fontModel.fontModel.asset)
            fontModel.folderPath = assetPathHelper.cdnAssetPath(decryptedAsset ?: "")
            fontModel.filePath = assetPathHelper.lastPathSegment(decryptedAsset ?: "")
            // applyFontModel also decides whether bold and italic can be toggled, based on whether
            // the font has bold and italic files.
            applyFontModel(fontModel = fontModel)

            // The size, style flags and spacing are copied straight from the style.
            stateHolder.value.textFontSize.value = tm.fontSize
            stateHolder.value.textAdjustmentModel.isBold.value = tm.isBold
            stateHolder.value.textAdjustmentModel.isItalic.value = tm.isItalic
            stateHolder.value.textAdjustmentModel.isUnderline.value = tm.isUnderline
            stateHolder.value.textAdjustmentModel.characterSpacer.value = tm.characterSpacing
            stateHolder.value.textAdjustmentModel.lineSpacer.value = tm.lineSpacing
            // Alignment codes 1, 2 and 3 map to left, center and right. Any other code throws
            // IllegalArgumentException. By then styleTextModel, the font, the size and the flags
            // above are already written, and nothing after this step runs.
            val textAlignment = tm.textAlignment
            setTextAlignment(
                when(textAlignment){
                    1 -> { TextAlignmentType.LEFT}
                    2 -> { TextAlignmentType.CENTER}
                    3 -> { TextAlignmentType.RIGHT}
                    else -> throw IllegalArgumentException("Invalid TextAlignmentType value: $textAlignment")
                }
            )
            // Case codes 1, 2 and 3 map to normal, lowercase and capitalize. Unknown codes fall
            // back to normal instead of throwing.
            setTextCase(
                when(tm.textCase){
                    1 -> {TextCaseType.NORMAL}
                    2 -> {TextCaseType.LOWERCASE}
                    3 -> {TextCaseType.CAPITALIZE}
                    else -> TextCaseType.NORMAL
                }
            )
            // letterSpacing becomes the curve value, and underline is enabled only when that value
            // is exactly zero.
            setLetterSpacing(tm.letterSpacing)

            // The existing text color layers are cleared and the color UI is reset before
            // refilling. A style with no text colors therefore leaves the list empty, rather than
            // holding the single default layer that resetState creates.
            stateHolder.value.textColorModels.clear()
            stateHolder.value.textColorUIModel.resetDefaults()
            if (tm.textColors.isNotEmpty()){
                // Layers are added in reverse, so style colors [A, B, C] become textColorModels
                // [C, B, A].
                tm.textColors.asReversed().forEach { apiModel ->
                    val folderPath = model.folderPath
                    val colors = apiModel.colors
                    val layer = TextColorModel()
                    // colorType picks the fill. 0 is a solid color, 1 is a gradient built from
                    // every color with id 15, 2 is a texture under the style's folderPath, and 3
                    // is cycle colors. Any other type leaves the layer's fill at its defaults, but
                    // the fields below still apply.
                    when (apiModel.colorType) {
                        // Type 0 reads only colors[0], so it expects at least one entry.
                        0 -> layer.color = ColorModel(colors[0])
                        1 -> layer.gradientColor = GradientModel(
                            angle = apiModel.gradientAngle.toFloat(),
                            id = 15,
                            gradientColors = colors.map { ColorModel(it).colorCode }.toCollection(ArrayList())
                        )
                        2 -> layer.texture = GradientRef(-1, folderPath, apiModel.texture)
                        3 -> {
                            var cycleColors: List<ColorModel> = emptyList()
                            // Each cycle color takes its opacity from the same index of
                            // cycleColorsOpacity, so that list must be at least as long as
                            // cycleColors. For example, an opacity of 50 gives 50 * 255 / 100 =
                            // 127 with integer division, and the third entry gets id 142.
                            apiModel.cycleColors.forEachIndexed { index, hex ->
                                // percentage is scaled to 0..255; cycle color ids start at 140
                                val alpha = apiModel.cycleColorsOpacity[index].toInt() * 255 / 100
                                // The list is rebuilt with + on each pass, so the entries keep the
                                // style's order and are not reversed.
                                cycleColors = cycleColors + ColorModel(index + 140, alpha, hex)
                            }
                            layer.cycleColor = cycleColors
                        }
                    }
                    // These fields apply to every layer, whatever its colorType, and numeric
                    // values are converted to Float.
                    layer.alpha = apiModel.opacity.toFloat()
                    // The numeric blend mode code is turned into an enum value through
                    // BlendModes.fromValue.
                    layer.blendMode = BlendModes.fromValue(apiModel.blendMode)
                    layer.horizontalScale = apiModel.horizontalScale.toFloat()
                    layer.verticalScale = apiModel.verticalScale.toFloat()
                    layer.offsetX = apiModel.offsetX.toFloat()
                    layer.offsetY = apiModel.offsetY.toFloat()
                    layer.radius = apiModel.radius.toFloat()
                    stateHolder.value.textColorModels.add(layer)
                }
            }

            // Strokes follow the same clear, reset and reversed refill as text colors. The mapper
            // converts each entry using the style's folderPath.
            stateHolder.value.borderModels.clear()
            stateHolder.value.borderUIModel.reset()
            if (tm.stroke.isNotEmpty()){
                tm.stroke.asReversed().forEach { sm ->
                    stateHolder.value.borderModels.add(converter.toLayerModel(sm, model.folderPath))
                }
            }

            // Shadows are rebuilt the same way. An empty tm.shadows leaves shadows empty, unlike
            // the single default that resetState creates.
            stateHolder.value.shadows.clear()
            stateHolder.value.shadowUIModel.reset()
            if (tm.shadows.isNotEmpty()){
                tm.shadows.asReversed().forEach { sm ->
                    stateHolder.value.shadows.add(converter.toGroupLayerModel(sm, model.folderPath))
                }
            }

            // Offset paths are rebuilt like text colors, but without a UI model reset. Their
            // numeric fields are copied without conversion.
            stateHolder.value.offsetPathList.clear()
            if (tm.offsetPaths.isNotEmpty()) {
                tm.offsetPaths.asReversed().forEach { apiModel ->
                    val folderPath = model.folderPath
                    val colors = apiModel.colors
                    val offsetPath = OffsetPathModel()
                    // Uses the same type codes as text colors, but reads angle, image and
                    // cycleAlphas instead.
                    when (apiModel.type) {
                        0 -> offsetPath.color = ColorModel(colors[0])
                        1 -> offsetPath.gradientColor = GradientModel(
                            angle = apiModel.angle,
                            id = 15,
                            gradientColors = colors.map { ColorModel(it).colorCode }.toCollection(ArrayList())
                        )
                        2 -> offsetPath.texture = GradientRef(-1, folderPath, apiModel.image)
                        3 -> {
                            var cycleColors: List<ColorModel> = emptyList()
                            apiModel.cycleColors.forEachIndexed { index, hex ->
                                // percentage is scaled to 0..255; cycle color ids start at 140
                                val alpha = apiModel.cycleAlphas[index].toInt() * 255 / 100
                                cycleColors = cycleColors + ColorModel(index + 140, alpha, hex)
                            }
                            offsetPath.cycleColor = cycleColors
                        }
                    }
                    // Some field names differ from the source: scaleY goes to verticalScale,
                    // scaleX to horizontalScale, offset to width, and rotation to radius.
                    offsetPath.opacity = apiModel.opacity
                    offsetPath.blendMode = BlendModes.fromValue(apiModel.blendMode)
                    offsetPath.verticalScale = apiModel.scaleY
                    offsetPath.width = apiModel.offset
                    offsetPath.offsetY = apiModel.offsetY
                    offsetPath.horizontalScale = apiModel.scaleX
                    offsetPath.offsetX = apiModel.offsetX
                    offsetPath.radius = apiModel.rotation
                    // Each offset path carries its own shadows. They are also added in reverse and
                    // converted with this style's folderPath.
                    apiModel.shadows.asReversed().forEach { sm ->
                        offsetPath.shadows.add(converter.toGroupLayerModel(sm, folderPath))
                    }
                    stateHolder.value.offsetPathList.add(offsetPath)
                }
            }

            // The label is replaced with a fresh LabelUIModel before the optional label is read,
            // so a style without labelModel clears any earlier label. Code holding the previous
            // instance keeps the old values.
            stateHolder.value.labelUIModel = LabelUIModel()
            tm.labelModel?.let { label ->
                val folderPath = model.folderPath
                val colors = label.colors
                val labelUIModel = LabelUIModel()
                // The label fill handles types 0, 1 and 2 only. Any other type, including 3,
                // leaves the new model's default fill.
                when (label.colorType) {
                    0 -> labelUIModel.color.value = ColorModel(colors[0])
                    1 -> labelUIModel.gradientColor.value = GradientModel(
                        angle = label.gradientAngle.toFloat(),
                        id = 15,
                        gradientColors = colors.map { ColorModel(it).colorCode }.toCollection(ArrayList())
                    )
                    2 -> labelUIModel.texture = GradientRef(-1, folderPath, label.texture)
                }
                // Opacity and corner radius are applied for any colorType. Width and height are
                // not set here.
                labelUIModel.opacity.value = label.opacity.toFloat()
                labelUIModel.cornerRadius.value = label.cornerRadius.toFloat()
                stateHolder.value.labelUIModel = labelUIModel
            }

            // Starts from a fresh BorderModel, which is replaced by the mapper's result only when
            // the style has a label border.
            stateHolder.value.labelBorderModel = BorderModel()
            tm.labelBorder?.let { label ->
                stateHolder.value.labelBorderModel = converter.toLayerModel(label, model.folderPath)
            }

            // Label shadows are cleared and refilled in reverse. This is the last part
            // applyTextModel writes.
            stateHolder.value.labelShadowList.clear()
            if (tm.labelShadows.isNotEmpty()){
                tm.labelShadows.asReversed().forEach { sm ->
                    stateHolder.value.labelShadowList.add(converter.toGroupLayerModel(sm, model.folderPath))
                }
            }
        }
    }

    /**
     * Writes only the alignment. applyTextModel calls it after mapping numeric codes to this enum.
     */
    fun setTextAlignment(textAlignmentType: TextAlignmentType){
        stateHolder.value.textAdjustmentModel.textAlignment.value = textAlignmentType
    }

    /**
     * Writes only the case. applyTextModel maps codes 1 to 3 before calling it.
     */
    fun setTextCase(textCaseType: TextCaseType){
        stateHolder.value.textAdjustmentModel.textWithCase.value = textCaseType
    }

    /**
     * Sets the gradient on textColorUIModel and leaves the textColorModels layer list unchanged.
     */
    fun setFeatureGradient(gradientColorModel: GradientModel){
        stateHolder.value.textColorUIModel.gradientColor.value = gradientColorModel
    }

    /**
     * Sets the solid color on textColorUIModel; the layer list is not changed.
     */
    fun setFeatureColor(colorModel: ColorModel){
        stateHolder.value.textColorUIModel.color.value = colorModel
    }

    /**
     * Despite its name, this stores the value as curve. Underline is then allowed only while curve
     * is zero, so every call re-derives underline availability.
     */
    fun setLetterSpacing(letterSpacing: Float){
        stateHolder.value.textAdjustmentModel.curve.value = letterSpacing
        // Reads curve back after writing it, so the check uses the stored value. For example, 0f
        // enables underline and 5f disables it.
        stateHolder.value.textAdjustmentModel.isUnderlineEnabled.value = stateHolder.value.textAdjustmentModel.curve.value == 0f
    }

    /**
     * Empties cycleColor on every text color layer and leaves each layer's other fill and
     * transform fields as they were. An empty textColorModels list makes this do nothing.
     */
    fun resetSolidStops(){
        stateHolder.value.textColorModels.forEach { modal ->
            modal.cycleColor = listOf()
        }
    }

    /**
     * Stores the font and derives the bold and italic toggles from whether the font has separate
     * bold and italic files. For example, a font with only a bold file enables bold and disables
     * italic.
     */
    fun applyFontModel(fontModel: FontModel){
        stateHolder.value.textFontModel.value = fontModel
        // Only availability changes here. isBold and isItalic keep their current values, so a bold
        // setting stays on even if bold becomes unavailable.
        stateHolder.value.textAdjustmentModel.isBoldEnabled.value = fontModel.fontModel.boldFontFile != null
        stateHolder.value.textAdjustmentModel.isItalicEnabled.value = fontModel.fontModel.italicFontFile != null
    }
}
