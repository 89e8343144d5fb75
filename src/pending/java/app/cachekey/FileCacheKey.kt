/*
 * Uses the file path as the key, optionally appending the last-modified time so a changed file
 * gets a new key.
 */
package app.cachekey

import request.Options

import java.io.File

class FileCacheKey(
    val includeLastModified: Boolean,
) : CacheKeyFactory<File> {
    override fun key(data: File, options: Options) = if (includeLastModified) {
        "${data.path}:${data.lastModified()}"
    } else {
        data.path
    }
}
