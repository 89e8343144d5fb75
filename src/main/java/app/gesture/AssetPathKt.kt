/*
 * Derives a path's last segment, or maps a CDN asset URL to a local path under assets/.
 */
package app.gesture

fun lastPathSegment(path: String): String = path.split("/").last()

fun cdnAssetPath(s: String): String {
    val path = s.removePrefix("https://assets.cdn.example/").split("/")
    return "assets/${path.drop(1).joinToString("/")}"
}
