/*
 * Converts a resource ID into an android.resource URI that names the resource by number under the
 * context's package name, or returns null when the ID has no resource entry.
 */
package data.mapper

import D3.k
import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri

class ResourceIdMapper : Mapper<Int, Uri?> {

    override fun map(data: Int, options: k): Uri? {
        val context = options.a
        try {
            // 检查资源 ID 是否有效
            if (context.resources.getResourceEntryName(data) != null) {
                return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$data")
            }
        } catch (e: Resources.NotFoundException) {
            return null
        }
        return null
    }
}
