package app.cachekey

import request.Options

/**
 * Implementations must return equal keys for data that should share one cache entry.
 */
fun interface CacheKeyFactory<T> {

    /**
     * Returns a key to uniquely identify [data].
     */
    fun key(data: T, options: Options): String
}
