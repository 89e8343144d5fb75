/*
 * Holds the list of adjustment tool buttons and two row layout models for a panel. Kotlin runs
 * property initializers and init blocks in declaration order, so adjustments starts empty, the
 * init block then replaces it with ten disabled buttons, and only after that are the two
 * RowAttributeModel values built. Both row models take their padding from AppSettings spacer
 * sizes.
 */
package app.adjustment

import app.AppSettings
import app.editor.model.RowAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.model.ButtonItem
import app.ui.master.ComponentFactory2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.draranor.editor.data.enums.SpacerType

class AdjustmentsPanel {

    /**
     * Created once for each panel instance.
     */
    val state = ComponentFactory2()

    /**
     * Declared as a var, so callers can swap the whole list, not just edit its entries.
     */
    var adjustments = arrayListOf<ButtonItem>()

    init {
        // Ten entries in display order, all created with isEnabled = false, so nothing can be used
        // until some other code enables them.
        adjustments = arrayListOf(ButtonItem("Brightness", icon = ButtonConstants.BRIGHTNESS, isEnabled = false),
            ButtonItem("Contrast", icon = ButtonConstants.CONTRAST, isEnabled = false),
            ButtonItem("Saturation", icon = ButtonConstants.SATURATION, isEnabled = false
            ), ButtonItem(
                "Hue",
                icon = ButtonConstants.HUE,
                isEnabled = false
            ), ButtonItem("HSL", icon = ButtonConstants.HSL, isEnabled = false),
            ButtonItem("Sharpness", icon = ButtonConstants.SHARPNESS, isEnabled = false),
            ButtonItem("Curve", icon = ButtonConstants.CURVE, isEnabled = false),
            ButtonItem("Temperature", icon = ButtonConstants.TEMPERATURE, isEnabled = false),
            ButtonItem("Vignette", icon = ButtonConstants.VIGNETTE, isEnabled = false),
            ButtonItem("Grain", icon = ButtonConstants.GRAIN, isEnabled = false))

        // Rainbow colour list; the result is not kept
        arrayListOf(Color(Color.Red.value),
            Color(0xFFFFA500),
            Color(Color.Yellow.value),
            Color(Color.Green.value),
            Color(Color.Cyan.value),
            Color(Color.Blue.value),
            Color(0xFF8B00FF),
            Color(Color.Magenta.value)
        )

    }

    /**
     * with(AppSettings) puts getSpacerSize in scope. The two positional arguments resolve to
     * padding(horizontal, vertical), so this row gets SPACER_LEV_7 sideways and SPACER_LEV_5 top
     * and bottom, with its content aligned to the start.
     */
    val panel = with(AppSettings) {
        RowAttributeModel(
            modifier = Modifier.padding(
                getSpacerSize(SpacerType.SPACER_LEV_7),
                getSpacerSize(SpacerType.SPACER_LEV_5)
            ), horizontalArrangement = Arrangement.Start
        )
    }

    /**
     * Uses the same vertical spacing as panel but the wider SPACER_LEV_22 horizontal padding, and
     * aligns its content to the end.
     */
    private val textStyles = with(AppSettings) {
        RowAttributeModel(
            modifier = Modifier.padding(getSpacerSize(
                    SpacerType.SPACER_LEV_22
                ), getSpacerSize(SpacerType.SPACER_LEV_5)
            ), horizontalArrangement = Arrangement.End
        )
    }

}
