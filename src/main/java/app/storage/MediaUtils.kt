/*
 * Collects shared editor constants and small helpers: screen-width size pairs, ratio-icon and
 * ColorModel entries sharing ids 101 and 102, slider settings, even-sized dimension scaling,
 * clock-style time formatting and the installed version code. Every val is computed once, on first
 * access to the object, so screen size and language strings are read at that moment and later
 * changes are not followed. The helpers keep no state and do not depend on one another.
 */
package app.storage

import android.content.Context
import android.os.Build
import app.AppSettings
import app.editor.model.ColorModel
import app.editor.model.RatioIconModel
import app.editor.model.SliderModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.ColorRanges

object MediaUtils {
    /**
     * The first and second values are 30% and 70% of the screen width; alternateFactors uses 30%
     * for both.
     */
    val sizeFactors = 0.30F*ScreenUtils.screenSize.width to
            0.70F*ScreenUtils.screenSize.width
    val alternateFactors = 0.30F*ScreenUtils.screenSize.width to
            0.30F*ScreenUtils.screenSize.width
    val primarySlider=RatioIconModel(
        101, AppSettings.languageStrings.custom, ButtonConstants.firstIcon, 0F, 0F)
    val secondarySlider=RatioIconModel(
        102, AppSettings.languageStrings.original, ButtonConstants.secondIcon, 0F, 0F)
    val primaryStyle = ColorModel(101, 0xFFFFFFFF)
    val secondaryStyle = ColorModel(102, 0xFF000000)
    val defaultSlider = SliderModel(range = 0F to 1F, defaultValue = 0.5f, steps = 100)

    /**
     * Shrinks oversized sides proportionally with integer division, then rounds each side up to
     * even; for example 1920x1080 with maxSize 1280 gives 1280x720. Sides already within maxSize
     * are never enlarged, and the rounding can end one above an odd maxSize.
     */
    fun scaleToMax(
        width: Int,
        height: Int,
        maxSize: Int
    ):Pair<Int, Int> {
        var newWidth = width
        var newHeight = height
        if (newWidth > maxSize) {
            newHeight = newHeight * maxSize / newWidth
            newWidth = maxSize
        }
        if (newHeight > maxSize) {
            newWidth = newWidth * maxSize / newHeight
            newHeight = maxSize
        }
        if (newWidth % 2 == 1) newWidth++
        if (newHeight % 2 == 1) newHeight++

        return newWidth to newHeight
    }

    /**
     * Pads only below 10, so 7 gives "07" and 125 stays "125".
     */
    fun padTwoDigits(value: Long): String {
        return if (value < 10) "0$value" else "$value"
    }

    // Convert microseconds to formatted timestamp (00:00:00)
    fun formatTimestamp(microseconds: Long): String {
        // Integer division drops the sub-second part: 3,725,000,000 microseconds gives 3725
        // seconds and "01:02:05". Hours do not wrap at 24.
        val seconds = microseconds / 1_000_000
        val hr = seconds / 3600
        val mnt = (seconds % 3600) / 60
        val sec = seconds % 60

        return "${if (hr < 10) "0" else ""}$hr:${if (mnt < 10) "0" else ""}$mnt:${if (sec < 10) "0" else ""}$sec"
    }

    fun formatDuration(seconds: Long): String {
        val h = seconds / 3600
        val remainingSeconds = seconds - 3600 * h
        val m = remainingSeconds / 60
        val s = remainingSeconds - 60 * m

        // Hours appear only when nonzero: 125 gives "02:05" and 3725 gives "01:02:05".
        return if (h != 0L) {
            "${padTwoDigits(h)}:${padTwoDigits(m)}:${padTwoDigits(s)}"
        } else {
            "${padTwoDigits(m)}:${padTwoDigits(s)}"
        }
    }

    fun getVersionCode(context: Context): Int {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        // From API 28 the long code is narrowed with toInt, which keeps only its low 32 bits.
        // Older versions read the Int field directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toInt()
        } else {
            packageInfo.versionCode
        }
    }

    /**
     * Holds a range, default and step count for each adjustment. Hue, trim, offset and scale pair
     * 361 or 201 steps with a span of 360 or 200, and all the others use 100 steps.
     */
    object SliderRanges {
        val opacitySlider = SliderModel(range = 0F to 100F, defaultValue = 50F, steps = 100)
        val brightnessSlider = SliderModel(range = 0F to 100F, defaultValue = 50F, steps = 100)
        val hueSlider = SliderModel(range = -180F to 180F, defaultValue = 0F, steps = 361)
        val contrastSlider = SliderModel(range = 0F to 100F, defaultValue = 50F, steps = 100)
        val rotationSlider = SliderModel(range = -50f to 50f, defaultValue = 0f, steps = 100)
        val saturationSlider = SliderModel(range = -50f to 50f, defaultValue = 0f, steps = 100)
        val sharpnessSlider = SliderModel(range = -50f to 50f, defaultValue = 0f, steps = 100)
        val blurSlider = SliderModel(range = -50f to 50f, defaultValue = 0f, steps = 100)
        val temperatureSlider = SliderModel(range = -50f to 50f, defaultValue = 0f, steps = 100)
        val vignetteSlider = SliderModel(range = 0f to 100f, defaultValue = 0f, steps = 100)
        val grainSlider = SliderModel(range = 0f to 100f, defaultValue = 0f, steps = 100)
        val lightnessSlider = SliderModel(range = -50f to 50f, defaultValue = 0f, steps = 100)
        val intensitySlider = SliderModel(range = 0f to 1f, defaultValue = 0.5f, steps = 100)
        val trimSlider = SliderModel(range = -100F to 100F, defaultValue = 0F, steps = 201)
        val offsetSlider = SliderModel(range = -100f to 100f, defaultValue = 0f, steps = 201)
        val scaleSlider = SliderModel(range = -100f to 100f, defaultValue = 0f, steps = 201)
        val primarySteps = ColorRanges.descending
        val secondarySteps = ColorRanges.ascending
    }
}
