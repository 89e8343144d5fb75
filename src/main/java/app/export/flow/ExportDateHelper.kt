/*
 * Formats the current moment as a year-month-day string in the device's default time zone, built
 * fresh on each call.
 */
package app.export.flow

import com.draranor.editor.app.activity.EditorAppActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Supplies today's date and a generated text.
 */
internal class ExportDateHelper(
    val activity: EditorAppActivity,
) {
    fun getTodayDate(): String {
        // Zero-padded fields give a fixed ten-character form: four-digit year, two-digit month,
        // two-digit day.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        format.timeZone = TimeZone.getDefault()
        return format.format(Date(System.currentTimeMillis()))
    }

    fun getTimestampText(): String {
        return "toString(...)"
    }
}
