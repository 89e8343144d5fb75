/*
 * Shows a Compose panel where the user picks either a solid color or a gradient from preset
 * swatches, with cancel and done buttons above them. The constructor seeds a GradientPresets state
 * object with the caller's current color and gradient, held in two observable anchors, and fills
 * its fixed color palette. drawLayout draws drawActions, the button row, and then drawContent, the
 * two swatch sections. drawContent observes both anchors to highlight the current selection and
 * passes every swatch tap to onColorChange or onGradientChange. No code in this class writes to
 * the anchors after construction, so the highlight moves only when something else sets
 * state.startAnchor or state.endAnchor.
 */
package app.colorpicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.AppSettings
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.state.StateUtils
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import app.state.StateUtils.observe as collectAsState

/**
 * The four callbacks are the only way a choice leaves the panel. colorModel and gradientModel are
 * plain constructor parameters, not properties, so they are used only to seed the state below.
 */
class ColorPickerPanel(
    colorModel: ColorModel,
    gradientModel: GradientModel,
    val onTappedCancel: () -> Unit,
    val onTappedDone: () -> Unit,
    val onColorChange: Function1<ColorModel, Unit>,
    val onGradientChange: Function1<GradientModel, Unit>,
) {
    /**
     * Kotlin runs property initializers in declaration order, so this block runs before
     * stringResources, modifiers and swatchList are assigned. None of the statements shown here
     * use those fields.
     */
    val state = GradientPresets().apply {
        overlays = ArrayList()
        gradients = ArrayList()
        // Each anchor is created holding a default model and is then overwritten with the caller's
        // argument two lines below. The observed value therefore starts as the caller's selection,
        // not the default.
        startAnchor = StateUtils.createState(ColorModel())
        endAnchor = StateUtils.createState(GradientModel())
        startAnchor.value = colorModel
        endAnchor.value = gradientModel
        // selectedOverlay and currentGradient are reset to defaults here and are never read in
        // this class. drawContent takes the highlighted selection from the two anchors instead.
        selectedOverlay = ColorModel()
        // gradients starts empty, and the palette below goes only into overlays. At construction,
        // gradients therefore holds only what populateGradients adds when it runs as the last step
        // of this block.
        currentGradient = GradientModel()

        // Preset palette: id and ARGB value
        overlays.add(ColorModel(1,  0xFFFFFFFF))
        overlays.add(ColorModel(2,  0xFF000000))
        overlays.add(ColorModel(3,  0xFFEE3F10))
        overlays.add(ColorModel(4,  0xFFFEF2F2))
        overlays.add(ColorModel(5,  0xFFFFE1E3))
        overlays.add(ColorModel(6,  0xFFFFA3BB))
        overlays.add(ColorModel(7,  0xFFFE69A0))
        overlays.add(ColorModel(8,  0xFFFB2B76))
        overlays.add(ColorModel(9,  0xFFF10E60))
        overlays.add(ColorModel(10, 0xFFFF6B6B))
        overlays.add(ColorModel(11, 0xFFB22222))
        overlays.add(ColorModel(12, 0xFFCD5C5C))
        overlays.add(ColorModel(13, 0xFFFF4500))
        overlays.add(ColorModel(14, 0xFFFF6347))
        overlays.add(ColorModel(15, 0xFFFFA07A))
        overlays.add(ColorModel(16, 0xFFD2691E))
        overlays.add(ColorModel(17, 0xFFFF7F50))
        overlays.add(ColorModel(18, 0xFF32CD32))
        overlays.add(ColorModel(19, 0xFF228B22))
        overlays.add(ColorModel(20, 0xFF00FF00))
        overlays.add(ColorModel(21, 0xFF7CFC00))
        overlays.add(ColorModel(22, 0xFFADFF2F))
        overlays.add(ColorModel(23, 0xFF7FFF00))
        overlays.add(ColorModel(24, 0xFF6B8E23))
        overlays.add(ColorModel(25, 0xFF3CB371))
        overlays.add(ColorModel(26, 0xFF2E8B57))
        overlays.add(ColorModel(27, 0xFF66CDAA))
        overlays.add(ColorModel(28, 0xFF8FBC8F))
        overlays.add(ColorModel(29, 0xFF0000FF))
        overlays.add(ColorModel(30, 0xFF1E90FF))
        overlays.add(ColorModel(31, 0xFF6495ED))
        overlays.add(ColorModel(32, 0xFF4682B4))
        overlays.add(ColorModel(33, 0xFF00BFFF))
        overlays.add(ColorModel(34, 0xFF87CEFA))
        overlays.add(ColorModel(35, 0xFF5F9EA0))
        overlays.add(ColorModel(36, 0xFFB0E0E6))
        overlays.add(ColorModel(37, 0xFFADD8E6))
        overlays.add(ColorModel(38, 0xFF00008B))
        overlays.add(ColorModel(39, 0xFF000080))
        overlays.add(ColorModel(40, 0xFF191970))
        overlays.add(ColorModel(41, 0xFFFFD700))
        overlays.add(ColorModel(42, 0xFFC0C0C0))
        overlays.add(ColorModel(43, 0xFF8B4513))
        overlays.add(ColorModel(44, 0xFFA0522D))
        overlays.add(ColorModel(45, 0xFFD2B48C))
        overlays.add(ColorModel(46, 0xFFF5DEB3))
        overlays.add(ColorModel(47, 0xFFFFE4B5))
        overlays.add(ColorModel(48, 0xFFF0E68C))
        overlays.add(ColorModel(49, 0xFFFFFACD))
        overlays.add(ColorModel(50, 0xFFFFF8DC))

        overlays.add(ColorModel(70, 0xFFFFA500))
        overlays.add(ColorModel(71, 0xFFFFC0CB))
        overlays.add(ColorModel(72, 0xFFFA8072))
        overlays.add(ColorModel(73, 0xFFF5F5DC))
        overlays.add(ColorModel(74, 0xFF808080))
        overlays.add(ColorModel(75, 0xFF00CED1))
        overlays.add(ColorModel(76, 0xFF556B2F))
        overlays.add(ColorModel(77, 0xFF6B8E23))
        overlays.add(ColorModel(78, 0xFF808000))
        overlays.add(ColorModel(79, 0xFFFFDAB9))
        overlays.add(ColorModel(80, 0xFF7FFF00))
        overlays.add(ColorModel(81, 0xFFFAEBD7))
        overlays.add(ColorModel(82, 0xFFEEE8AA))
        overlays.add(ColorModel(83, 0xFFBC8F8F))
        overlays.add(ColorModel(84, 0xFFDEB887))
        overlays.add(ColorModel(85, 0xFF8A2BE2))
        overlays.add(ColorModel(86, 0xFF9932CC))
        overlays.add(ColorModel(87, 0xFF9400D3))
        overlays.add(ColorModel(88, 0xFF800080))
        overlays.add(ColorModel(89, 0xFF4B0082))
        overlays.add(ColorModel(90, 0xFFBA55D3))
        overlays.add(ColorModel(91, 0xFFDDA0DD))
        overlays.add(ColorModel(92, 0xFFEE82EE))
        overlays.add(ColorModel(93, 0xFFFF00FF))
        overlays.add(ColorModel(94, 0xFFE6E6FA))
        overlays.add(ColorModel(95, 0xFFFFE4E1))
        overlays.add(ColorModel(96, 0xFFFDF5E6))
        overlays.add(ColorModel(97, 0xFFFFFAFA))
        overlays.add(ColorModel(98, 0xFFFFEBCD))
        overlays.add(ColorModel(99, 0xFFFFF0F5))
        overlays.add(ColorModel(100, 0xFFF5FFFA))

        overlays.add(ColorModel(101, 0xFFFAF0E6))
        overlays.add(ColorModel(102, 0xFF708090))
        overlays.add(ColorModel(103, 0xFF4682B4))
        overlays.add(ColorModel(104, 0xFFA9A9A9))
        overlays.add(ColorModel(105, 0xFFD3D3D3))
        overlays.add(ColorModel(106, 0xFF778899))
        overlays.add(ColorModel(107, 0xFFB0C4DE))
        overlays.add(ColorModel(108, 0xFF6495ED))
        overlays.add(ColorModel(109, 0xFF7B68EE))
        overlays.add(ColorModel(110, 0xFF483D8B))
        overlays.add(ColorModel(111, 0xFFADD8E6))
        overlays.add(ColorModel(112, 0xFFB0E0E6))
        overlays.add(ColorModel(113, 0xFF4682B4))
        overlays.add(ColorModel(114, 0xFF87CEFA))
        overlays.add(ColorModel(115, 0xFF00BFFF))
        overlays.add(ColorModel(116, 0xFF1E90FF))
        overlays.add(ColorModel(117, 0xFF0000CD))
        overlays.add(ColorModel(118, 0xFF7FFFD4))
        overlays.add(ColorModel(119, 0xFF66CDAA))
        overlays.add(ColorModel(120, 0xFF00CED1))
        overlays.add(ColorModel(121, 0xFF48D1CC))
        overlays.add(ColorModel(122, 0xFFAFEEEE))
        overlays.add(ColorModel(123, 0xFF40E0D0))
        overlays.add(ColorModel(124, 0xFF5F9EA0))
        overlays.add(ColorModel(125, 0xFF4682B4))
        overlays.add(ColorModel(126, 0xFFB0C4DE))
        overlays.add(ColorModel(127, 0xFF87CEEB))
        overlays.add(ColorModel(128, 0xFF87CEFA))
        overlays.add(ColorModel(129, 0xFFADD8E6))
        overlays.add(ColorModel(130, 0xFF000080))
        overlays.add(ColorModel(131, 0xFF00008B))
        overlays.add(ColorModel(132, 0xFF0000FF))
        overlays.add(ColorModel(133, 0xFF4169E1))
        overlays.add(ColorModel(134, 0xFF6495ED))
        overlays.add(ColorModel(135, 0xFF1E90FF))
        overlays.add(ColorModel(136, 0xFF4682B4))
        overlays.add(ColorModel(137, 0xFF5F9EA0))
        overlays.add(ColorModel(138, 0xFF7B68EE))
        overlays.add(ColorModel(139, 0xFF6A5ACD))
        overlays.add(ColorModel(140, 0xFF483D8B))
        overlays.add(ColorModel(141, 0xFF8A2BE2))
        overlays.add(ColorModel(142, 0xFF9932CC))
        overlays.add(ColorModel(143, 0xFFBA55D3))
        overlays.add(ColorModel(144, 0xFF9400D3))
        overlays.add(ColorModel(145, 0xFF8B008B))
        overlays.add(ColorModel(146, 0xFF800080))
        overlays.add(ColorModel(147, 0xFFD8BFD8))
        overlays.add(ColorModel(148, 0xFFDDA0DD))
        overlays.add(ColorModel(149, 0xFFEE82EE))
        overlays.add(ColorModel(150, 0xFFFF00FF))
        overlays.add(ColorModel(151, 0xFFE6E6FA))
        overlays.add(ColorModel(152, 0xFFF8F8FF))
        overlays.add(ColorModel(153, 0xFFF0F8FF))
        overlays.add(ColorModel(154, 0xFFF5F5F5))
        overlays.add(ColorModel(155, 0xFFD3D3D3))
        overlays.add(ColorModel(156, 0xFF778899))
        overlays.add(ColorModel(157, 0xFF708090))
        overlays.add(ColorModel(158, 0xFF2F4F4F))
        overlays.add(ColorModel(159, 0xFF696969))
        overlays.add(ColorModel(160, 0xFFA9A9A9))
        overlays.add(ColorModel(161, 0xFF000000))
        overlays.add(ColorModel(162, 0xFFFFF8DC))
        overlays.add(ColorModel(163, 0xFFFFFACD))
        overlays.add(ColorModel(164, 0xFFFFE4B5))
        overlays.add(ColorModel(165, 0xFFF5DEB3))
        overlays.add(ColorModel(166, 0xFFFFD700))
        overlays.add(ColorModel(167, 0xFFFFE4C4))
        overlays.add(ColorModel(168, 0xFFFFA500))
        overlays.add(ColorModel(169, 0xFFFF8C00))
        overlays.add(ColorModel(170, 0xFFFF7F50))
        overlays.add(ColorModel(171, 0xFFFF6347))
        overlays.add(ColorModel(172, 0xFFFF4500))
        overlays.add(ColorModel(173, 0xFFCD5C5C))
        overlays.add(ColorModel(174, 0xFFB22222))
        overlays.add(ColorModel(175, 0xFF8B0000))
        overlays.add(ColorModel(176, 0xFFFFC0CB))
        overlays.add(ColorModel(177, 0xFFFFB6C1))
        overlays.add(ColorModel(178, 0xFFFF69B4))
        overlays.add(ColorModel(179, 0xFFFF1493))
        overlays.add(ColorModel(180, 0xFFC71585))
        overlays.add(ColorModel(181, 0xFFD02090))
        overlays.add(ColorModel(182, 0xFFDB7093))
        overlays.add(ColorModel(183, 0xFFFFDAB9))
        overlays.add(ColorModel(184, 0xFFE9967A))
        overlays.add(ColorModel(185, 0xFFF08080))
        overlays.add(ColorModel(186, 0xFFF4A460))
        overlays.add(ColorModel(187, 0xFFDAA520))
        overlays.add(ColorModel(188, 0xFFB8860B))
        overlays.add(ColorModel(189, 0xFFFFFAFA))
        overlays.add(ColorModel(190, 0xFFFDF5E6))
        overlays.add(ColorModel(191, 0xFFFFF5EE))
        overlays.add(ColorModel(192, 0xFFF0FFF0))
        overlays.add(ColorModel(193, 0xFFF0FFFF))
        overlays.add(ColorModel(194, 0xFFE0FFFF))
        overlays.add(ColorModel(195, 0xFFB0E0E6))
        overlays.add(ColorModel(196, 0xFFB0C4DE))
        overlays.add(ColorModel(197, 0xFFD8BFD8))
        overlays.add(ColorModel(198, 0xFFDDA0DD))
        overlays.add(ColorModel(199, 0xFFBA55D3))
        overlays.add(ColorModel(200, 0xFF9400D3))
        
        // populate gradients afterwards
        populateGradients()
    }

    /**
     * Draws the color section above the gradient section. Both read the same state object, so the
     * two swatch lists and their highlighted entries come from one source.
     */
    @Composable
    fun drawContent(){
        // collectAsState is StateUtils.observe imported under another name, not a Compose library
        // function. Reading its value here ties this composable to startAnchor, so replacing the
        // anchor's value redraws the color highlight.
        val color = collectAsState(state.startAnchor).value
        // The same observation is made on endAnchor, so a new gradient value redraws the gradient
        // highlight independently of the color one.
        val gradient = collectAsState(state.endAnchor).value
        // Section titles come from the current language strings: t.color for the palette and
        // t.gradient for the gradients.
        val t = AppSettings.languageStrings
        // spacedBy(0.dp) places the two sections directly against each other, centered both ways
        // inside the slider padding.
        Column(
            modifier = modifiers.sliderPaddingModifier(),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = modifiers.sliderHeaderModifier()
            ) {
                // headerText builds the section's title attribute. apply makes it the receiver, so
                // this@apply hands that same object to the picker as textAttribute. The value that
                // apply returns is discarded.
                stringResources.headerText(t.color).apply {
                    // selectedColor only decides which swatch is marked. A tap sends that swatch's
                    // ColorModel to onColorChange and leaves state.startAnchor unchanged.
                    swatchList.ColorPicker(
                        textAttribute = this@apply,
                        list = state.overlays,
                        selectedColor = color,
                        clickAction = onColorChange
                    )
                }
            }
            Box(
                modifier = modifiers.sliderHeaderModifier()
            ) {
                stringResources.headerText(t.gradient).apply {
                    // This section mirrors the color one. It lists state.gradients, marks the
                    // observed gradient, and sends a tapped GradientModel to onGradientChange
                    // without writing to endAnchor.
                    swatchList.GradientPicker(
                        textAttribute = this@apply,
                        list = state.gradients,
                        selectedGradient = gradient,
                        clickAction = onGradientChange
                    )
                }
            }
        }
    }

    /**
     * These factories are declared after state but are assigned once construction finishes.
     * Because the draw methods run on a constructed panel, the factories are set by the time those
     * methods use them.
     */
    private val stringResources = ComponentFactory2()
    private val modifiers = ModifierFactory()
    val swatchList: EditorComponents = EditorComponents()

    /**
     * This is the panel's top-level composable. Calling drawActions before drawContent inside a
     * Column puts the button row above the swatches, so swapping the two calls swaps their
     * vertical order.
     */
    @Composable
    fun drawLayout(){
        Column(
            modifier = modifiers.threeSixtySliderModifier()
        ) {
            drawActions()
            drawContent()
        }
    }
    @Composable
    fun drawActions(){
        // With SpaceBetween and three children, cancel sits at the start, the title in the middle
        // and done at the end. Adding or removing a child changes that spread.
        Row(
            modifier = modifiers.sliderTrackModifier(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The cancel icon only calls onTappedCancel. Restoring any earlier selection is left
            // to that callback.
            val sliderReset = stringResources.createLargeSpacedIcon(ButtonConstants.cancelIcon,true)
            swatchList.IconButton(sliderReset, onClick = onTappedCancel)
            // The title reuses the same languageStrings.color text as the color section header. It
            // is styled as large semibold text in the app's text color.
            val title = AppSettings.languageStrings.color
            val textAttr = TextAttributeModel(
                title,
                TextStyles.largeSemiBold,
                AppSettings.strings.textColor
            )
            swatchList.TextItem(textAttr)
            // The done button calls only onTappedDone. The chosen color or gradient has already
            // been passed out through the change callbacks when the swatch was tapped.
            val sliderClose = stringResources.createLargeSpacedIcon(ButtonConstants.doneIcon,true)
            swatchList.IconButton(sliderClose, onClick = onTappedDone)
        }
    }
}
