/*
 * Wraps a byte array in a ByteBuffer that shares its storage.
 */
package data.mapper

import D3.k
import java.nio.ByteBuffer

class ByteBufferMapper : Mapper<ByteArray, ByteBuffer> {

    override fun map(data: ByteArray, options: k): ByteBuffer {
        return ByteBuffer.wrap(data)
    }
}
