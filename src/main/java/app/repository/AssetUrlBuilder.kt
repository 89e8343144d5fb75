package app.repository

import com.draranor.editor.data.enums.AssetType

class AssetUrlBuilder {
    /** The list of one asset type, on the same host as the asset version list. */
    fun buildUrl(type: AssetType): String = "https://api.media-host.example/" + type.urlExtenstion
}
