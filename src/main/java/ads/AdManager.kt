package ads

import java.util.Locale

/**
 * Helpers of the ad layer; the parsers read ffmpeg's log values.
 */
class AdManager {
    companion object {
        /**
         * Ad stand-in: the ad shown after a finished merge; none is shown.
         */
        @JvmStatic
        fun showAfter(context: android.content.Context, outputPath: String?) {
        }

        /**
         * "HH:MM:SS.ss" (as in "Duration: 00:01:30.50") in milliseconds.
         */
        @JvmStatic
        fun parseTimestamp(timestamp: String): Long {
            val parts = timestamp.trim().split(":")
            return Math.round(
                (parts[0].toLong() * 3600 + parts[1].toLong() * 60 + parts[2].toDouble()) * 1000
            )
        }

        /**
         * A size as ffmpeg prints it ("512kB", "3MB", "1GB") in kB.
         */
        @JvmStatic
        fun parseSize(size: String): Long {
            val text = size.trim().lowercase(Locale.US)
            val digits = text.takeWhile { it.isDigit() }
            val number = digits.toLong()
            return when (text.getOrNull(digits.length)) {
                'g' -> number * 1024 * 1024
                'm' -> number * 1024
                else -> number
            }
        }
    }
}
