package app.asset

/**
 * Hands the byte count that NetworkManager.downloadBytes reports on to a download's Float
 * progress callback.
 */
class ProgressListener(private val listener: (Float) -> Unit) : (Long) -> Unit {
    override fun invoke(bytesReceived: Long) = listener(bytesReceived.toFloat())
}
