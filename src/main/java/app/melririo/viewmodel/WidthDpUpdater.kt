/*
 * Layout callback that writes the measured height, not the width, converted from pixels to dp into
 * the given state.
 */
package app.melririo.viewmodel

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp

// Stores the laid-out height of the content in dp
class WidthDpUpdater(private val widthDp: MutableState<Dp>) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(it: LayoutCoordinates) {
        val size = it.size
        val heightPx = size.height
        // Uses the system display density; 300 px at density 2.0 stores 150 dp.
        widthDp.value = Dp(heightPx / Resources.getSystem().displayMetrics.density)
    }
}
