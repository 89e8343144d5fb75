package app.adjustment

import app.AppSettings
import app.editor.model.RowAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.filter.ColorUtils
import app.model.ButtonItem
import app.ui.master.ComponentFactory2
import androidx.compose.foundation.layout.f_2
import androidx.compose.ui.Modifier
import app.compose.math.ColorStop
import com.draranor.editor.data.enums.SpacerType

/**
 * Holds the adjustment tool buttons and the two row layouts used on the adjustments screen.
 */
class AdjustmentsPanel {

    val state = ComponentFactory2()

    var adjustments = arrayListOf<ButtonItem>()

    init {
        // Ten tools, all starting disabled; the list order is the item order handed to the row
        // renderer.
        adjustments = arrayListOf(ButtonItem("Brightness", ButtonConstants.BRIGHTNESS, enabled = false),
            ButtonItem("Contrast", ButtonConstants.CONTRAST, enabled = false),
            ButtonItem("Saturation", ButtonConstants.SATURATION, enabled = false
            ), ButtonItem(
                "Hue",
                ButtonConstants.HUE,
                enabled = false
            ), ButtonItem("HSL", ButtonConstants.HSL, enabled = false),
            ButtonItem("Sharpness", ButtonConstants.SHARPNESS, enabled = false),
            ButtonItem("Curve", ButtonConstants.CURVE, enabled = false),
            ButtonItem("Temperature", ButtonConstants.TEMPERATURE, enabled = false),
            ButtonItem("Vignette", ButtonConstants.VIGNETTE, enabled = false),
            ButtonItem("Grain", ButtonConstants.GRAIN, enabled = false))

        // Rainbow colour list; the result is not kept
        arrayListOf(ColorStop(ColorStop.RED),
            ColorStop(ColorUtils.fromArgb(0xFFFFA500)),
            ColorStop(ColorStop.YELLOW),
            ColorStop(ColorStop.GREEN),
            ColorStop(ColorStop.CYAN),
            ColorStop(ColorStop.BLUE),
            ColorStop(ColorUtils.fromArgb(0xFF8B00FF)),
            ColorStop(ColorStop.MAGENTA)
        )

    }

    /**
     * Built from spacer levels 7 and 5; it runs after init, so the list is already filled.
     */
    val panel = with(AppSettings) {
        RowAttributeModel(
            f_2.k(
                Modifier,
                getSpacerSize(SpacerType.SPACER_LEV_7),
                getSpacerSize(SpacerType.SPACER_LEV_5)
            ), horizontalArrangement = G.e_2.b
        )
    }

    /**
     * Same shape as panel but with spacer level 22 in place of 7 and a different arrangement.
     */
    private val textStyles = with(AppSettings) {
        RowAttributeModel(
            f_2.k(
                Modifier, getSpacerSize(
                    SpacerType.SPACER_LEV_22
                ), getSpacerSize(SpacerType.SPACER_LEV_5)
            ), horizontalArrangement = G.e_2.a
        )
    }

}
