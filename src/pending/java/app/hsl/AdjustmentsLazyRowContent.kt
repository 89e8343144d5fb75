/*
 * Fills a lazy row with one swatch per hue color. The eight colors, from red to magenta, become
 * eight items whose content type comes from ItemSelector. SwatchItemRenderer draws each item using
 * the colors, the screen and the shared state.
 */
package app.hsl

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.AppSettings
import app.editor.toolmenu.ButtonConstants
import app.model.ButtonItem
import com.draranor.editor.data.enums.SpacerType

class AdjustmentsLazyRowContent(private val screen: HslAdjustmentView, private val lazyRowScope: State<Any?>) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        val arrangement = G.e_2.a
        ArrayList<Any>()
        val list = arrayListOf(
            ButtonItem(24, "Brightness", ButtonConstants.BRIGHTNESS, false),
            ButtonItem(24, "Contrast", ButtonConstants.CONTRAST, false),
            ButtonItem(24, "Saturation", ButtonConstants.SATURATION, false),
            ButtonItem(24, "Hue", ButtonConstants.HUE, false),
            ButtonItem(24, "HSL", ButtonConstants.HSL, false),
            ButtonItem(24, "Sharpness", ButtonConstants.SHARPNESS, false),
            ButtonItem(24, "Curve", ButtonConstants.CURVE, false),
            ButtonItem(24, "Temperature", ButtonConstants.TEMPERATURE, false),
            ButtonItem(24, "Vignette", ButtonConstants.VIGNETTE, false),
            ButtonItem(24, "Grain", ButtonConstants.GRAIN, false)
        )

        // The order of this list fixes each swatch's index, and its size sets the item count.
        val pagerbutton = arrayListOf(Color.Red, Color(0xFFFFA500), Color.Yellow, Color.Green, Color.Cyan, Color.Blue, Color(0xFF8B01FF), Color.Magenta)
        val pagerbutton2 = AppSettings.getSpacerSize(SpacerType.SPACER_LEV_7)
        Modifier.padding(horizontal = pagerbutton2, vertical = AppSettings.getSpacerSize(SpacerType.SPACER_LEV_5))
        Modifier.padding(horizontal = AppSettings.getSpacerSize(SpacerType.SPACER_LEV_22), vertical = AppSettings.getSpacerSize(SpacerType.SPACER_LEV_5))
        val size = pagerbutton.size
        val itemSelector = HslAdjustmentView.ItemSelector(pagerbutton)
        val itemRenderer = HslAdjustmentView.SwatchItemRenderer(pagerbutton, screen, lazyRowScope)
        // Passing null as the key makes items keyed by position, and itemSelector serves as the
        // contentType function. Indexes 0 through 7 each go to itemRenderer along with the item
        // scope.
        lazyRow.items(size, null, itemSelector) { index -> itemRenderer(this, index) }
    }
}
