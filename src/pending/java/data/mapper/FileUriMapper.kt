/*
 * Turns a URI with no scheme or with the file scheme into a File when every check passes, and
 * returns null for any other URI.
 */
package data.mapper

import D3.k
import Gc.y_2
import I3.l_2
import he.q_2
import android.content.ContentResolver
import android.net.Uri
import java.io.File

class FileUriMapper : Mapper<Uri, File?> {

    override fun map(data: Uri, options: k): File? {
        val filePath = data.path
        // 检查 Uri 是否包含有效文件路径
        return if (
            !l_2.d(data)
            && (data.scheme == null || data.scheme == ContentResolver.SCHEME_FILE)
            && q_2.R(filePath ?: "", '/')
            && y_2.I(data.pathSegments) != null
        ) {
            // 根据 scheme 创建对应的文件
            if (data.scheme != ContentResolver.SCHEME_FILE) {
                // Reached only when the scheme is null, so the whole URI string is used as the
                // path.
                File(data.toString())
            } else {
                data.path?.let(::File)
            }
        } else {
            null
        }
    }
}
