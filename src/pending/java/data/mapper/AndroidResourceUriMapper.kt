/*
 * Rewrites an android.resource URI that names a resource by type and entry name into one that
 * names the same resource by its numeric ID, using the package manager taken from options.
 */
package data.mapper

import D3.k
import android.content.ContentResolver
import android.net.Uri
import he.q_2

class AndroidResourceUriMapper : Mapper<Uri, Uri?> {

    override fun map(data: Uri, options: k): Uri? {
        // 如果 Uri 不是 Android 资源 Uri 则返回 null
        if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return null
        val rawAuthority = data.authority
        if (rawAuthority == null || q_2.F(rawAuthority) || data.pathSegments.size != 2) return null

        val authority = data.authority.orEmpty()
        val packageManager = options.a.packageManager
        // getIdentifier takes name, type and package, so for authority/drawable/icon the name is
        // icon and the type is drawable.
        val resourceId = packageManager.getResourcesForApplication(authority).run {
            getIdentifier(data.pathSegments[1], data.pathSegments[0], authority)
        }
        // An ID of zero means no match was found, so the call throws IllegalStateException here
        // instead of returning null.
        check(resourceId != 0) {
            // 如果不能解析 ID，抛出异常
            "Invalid android.resource URI: $data"
        }
        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$resourceId")
    }
}
