/*
 * Exposes a ktor ByteReadChannel as a blocking java.io.InputStream. Each read blocks the calling
 * thread until at least one byte is buffered, then takes bytes from the channel's read buffer.
 * Closing the stream closes the channel.
 */
package app.calnetix

import channels.ChannelActions
import coroutines.BlockingBuilder
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.availableForRead
import java.io.InputStream

class ChannelInputStream(val channel: ByteReadChannel) : InputStream() {

    override fun close() {
        ChannelActions.close(channel)
    }

    override fun read(): Int =
        if (channel.isClosedForRead) -1
        else {
            if (channel.readBuffer.exhausted()) {
                BlockingBuilder.runBlocking { channel.awaitContent(1) }
            }
            // Masks the byte to 0..255 so that -1 always means end of stream.
            if (channel.isClosedForRead) -1 else channel.readBuffer.readByte().toInt() and 0xFF
        }

    override fun read(b: ByteArray, offset: Int, length: Int): Int =
        if (channel.isClosedForRead) -1
        else {
            if (channel.readBuffer.exhausted()) {
                BlockingBuilder.runBlocking { channel.awaitContent(1) }
            }
            // The count is capped at the requested length; for example, 10 available bytes with
            // length 4 gives 4.
            val count = channel.availableForRead.coerceAtMost(length)
            // Passes the end position count+offset, not a length. A negative result means end of
            // stream only if the channel is closed; otherwise it is reported as 0 bytes.
            channel.readBuffer.readInto(offset, b, count + offset).let { bytesRead ->
                if (bytesRead >= 0) bytesRead else if (channel.isClosedForRead) -1 else 0
            }
        }
}
