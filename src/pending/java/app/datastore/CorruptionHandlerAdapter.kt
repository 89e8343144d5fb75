/*
 * Wraps a plain function as a DataStore CorruptionHandler; the function's result becomes the data
 * used in place of the corrupt data.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class CorruptionHandlerAdapter<T>(
    val handler: (CorruptionException) -> T
) : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return handler(ex)
    }
}
