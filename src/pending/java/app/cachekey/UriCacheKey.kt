/*
 * Uses the Uri string as the key. For android.resource Uris it appends the current night-mode
 * bits, so light and dark variants get different keys.
 */
package app.cachekey

import request.Options

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri

class UriCacheKey : CacheKeyFactory<Uri> {
    override fun key(data: Uri, options: Options) = if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
        data.toString() + "-" + options.context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
    } else {
        data.toString()
    }
}
