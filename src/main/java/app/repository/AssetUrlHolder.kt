package app.repository

/**
 * What the asset panels hold to reach the asset server: the list URL builder and the local folder
 * and file name a CDN file URL maps to.
 */
class AssetUrlHolder {
    val urlBuilder = AssetUrlBuilder()

    fun cdnAssetPath(url: String): String = app.gesture.cdnAssetPath(url)

    fun lastPathSegment(url: String): String = app.gesture.lastPathSegment(url)
}
