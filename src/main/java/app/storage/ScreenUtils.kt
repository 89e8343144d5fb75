/*
 * Converts between dp and pixels using the system display density, and reports screen size in both
 * units. Resources.getSystem() gives device-wide metrics that are not adjusted for the app's own
 * configuration.
 */
package app.storage

import android.content.res.Resources
import app.editor.model.ScreenDimension

object ScreenUtils {
    inline val displayMetrics
        get() = Resources.getSystem().displayMetrics

    inline fun dpToPx(dp: Float): Float = dp * displayMetrics.density

    fun pxToDp(px: Float): Float = px / displayMetrics.density

    val screenSize: ScreenDimension
        get() {
            // toInt truncates, so 2340 px at density 2.75 gives 850 dp.
            val screenHeightDp = pxToDp(displayMetrics.heightPixels.toFloat()).toInt()
            val screenWidthDp = pxToDp(displayMetrics.widthPixels.toFloat()).toInt()
            // Argument order is height dp, width dp, height px, width px.
            return ScreenDimension(
                screenHeightDp,
                screenWidthDp,
                displayMetrics.heightPixels,
                displayMetrics.widthPixels
            )
        }
}
