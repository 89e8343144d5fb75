package util

/**
 * Whole seconds as the player's labels show them: 75 gives "01:15", 3725 gives "01:02:05".
 */
fun formatTime(seconds: Long): String {
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) "%02d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
}
