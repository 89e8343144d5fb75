/*
 * Wraps a sink so I/O failures from write, flush and close go to onException instead of being
 * thrown; after the first failure, later writes drop their bytes.
 */
package app.cache

import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException

/**
 * 记录不泄露
 */
internal class FaultHidingSink(
    delegate: Sink,
    private val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {
    /**
     * Set by any failed call; nothing in this class resets it to false.
     */
    var hasErrors = false // 出错标记

    override fun write(source: Buffer, byteCount: Long) {
        if (hasErrors) {
            // Still consumes the bytes, so the caller's buffer advances as if they were written.
            source.skip(byteCount)
            return // 跳过
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hasErrors = true // 出错
            onException(e)
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            hasErrors = true
            onException(e)
        }
    }

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            hasErrors = true
            onException(e)
        }
    }
}
