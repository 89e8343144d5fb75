package app.calnetix

import buffers.BufferUtils
import io.ktor.utils.io.CloseToken
import java.io.EOFException

/**
 * Fills the channel's buffer from its reader until [min] bytes are buffered,
 * closing the channel once the reader reaches the end of its input.
 */
class AwaitContentLambda(val channel: RawSourceChannel, val min: Int) {

    operator fun invoke() {
        val reader = channel.reader
        val buffer = channel.buffer
        var readCount = 0L
        // Stops once min bytes are buffered or the reader reports end with -1.
        while (BufferUtils.remaining(buffer) < min && readCount >= 0) {
            try {
                readCount = reader.readAtMostTo(buffer, Long.MAX_VALUE)
            } catch (e: EOFException) {
                readCount = -1L
            }
        }
        if (readCount == -1L) {
            // End of input closes the reader and marks the channel closed with no cause.
            reader.close()
            channel.closer.complete()
            channel.state = CloseToken(null)
        }
    }
}
