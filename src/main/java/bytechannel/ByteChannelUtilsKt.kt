/*
 * Wraps a ByteReadChannel in a new channel that copies its bytes through a pooled buffer and
 * reports the running byte count to a ProgressListener after each chunk. The copy runs in a writer
 * coroutine launched in GlobalScope with the given context, and the returned channel is that
 * writer's output.
 */
package bytechannel

import io.ktor.client.content.ProgressListener
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.readAvailable
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

@OptIn(DelicateCoroutinesApi::class)
fun ByteReadChannel.observable(
        context: CoroutineContext,
        limit: Long?,
        listener: ProgressListener
): ByteReadChannel {
    val source = this
    return GlobalScope.writer(context) {
        var totalBytesRead = 0L
        val tempBuffer = ByteArrayPool.borrow()
        try {
            // Loops until the source is closed, so the listener gets one call per non-empty chunk,
            // with a cumulative total such as 4096, then 8192.
            while (!source.isClosedForRead) {
                val read = source.readAvailable(tempBuffer)
                if (read > 0) {
                    // Write what we got
                    channel.writeFully(tempBuffer, 0, read)

                    totalBytesRead += read
                    listener.onProgress(totalBytesRead, limit)
                }
            }
            // Closing with the source's cause passes a source failure on to readers of the new
            // channel.
            val cause = source.closedCause
            channel.close(cause)
            // An empty, normally closed source would otherwise never reach the listener, so it
            // gets a single zero report.
            if (cause == null && totalBytesRead == 0L) {
                // There was no data, but we still need to update the listener
                listener.onProgress(totalBytesRead, limit)
            }
        } finally {
            // Returns the buffer to the pool even if reading, writing or the listener throws.
            ByteArrayPool.recycle(tempBuffer)
        }
    }.channel
}
