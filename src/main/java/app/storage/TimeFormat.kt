package app.storage

object TimeFormat {
    /** A number of minutes or seconds with at least two digits: 5 gives "05". */
    fun twoDigits(value: Int): String = value.toString().padStart(2, '0')
}
