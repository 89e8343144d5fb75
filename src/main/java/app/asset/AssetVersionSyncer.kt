/*
 * Refreshes cached asset lists when the server reports a new version for an asset type, and
 * deletes local files for assets whose version changed. syncAllAssets passes each entry in
 * assetVersions to refreshAssetsForType. That method compares the stored version preference,
 * fetches the remote list, matches it against the cached list by id, and then stores the new
 * version. loadCachedGroups decodes the cached JSON into the same grouped shape as the remote
 * result, so both can be flattened the same way.
 */
package app.asset

import androidx.lifecycle.ViewModel
import app.repository.AssetUrlBuilder
import app.repository.AssetUrlHolder
import app.repository.NetworkManager
import app.storage.FileManager
import com.draranor.editor.data.apiModels.asset.Asset
import com.draranor.editor.data.apiModels.asset.AssetVersionInfo
import com.draranor.editor.data.apiModels.asset.AssetsList
import com.draranor.editor.data.enums.AssetType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import java.io.File

/**
 * AssetVersionSyncer — handles version-based asset refresh and cleanup.
 */
class AssetVersionSyncer : ViewModel() {

    private val remoteAssetStore = NetworkManager()
    private val assetListStore = AssetUrlHolder()
    private val assetKeyResolver = AssetUrlBuilder()
    val assetCleaner = AssetViewModel()

    /**
     * Key/version pairs read by syncAllAssets; when the list is empty, no type is refreshed.
     */
    var assetVersions = ArrayList<AssetVersionInfo>()

    private val fileManager = FileManager
    private val assetPathResolver = AssetUrlHolder()

    /**
     * Syncs all registered asset version entries by refreshing their cached data.
     */
    /** Editor start: fetches the server's asset versions, then syncs them. */
    suspend fun syncAssetVersions() = FetchAssetVersions(this)()

    suspend fun syncAllAssets() {
        for (versionEntry in assetVersions) {
            refreshAssetsForType(versionEntry.key, versionEntry.version)
        }
    }

    /**
     * Fetches updated asset lists for the given asset type if the stored
     * version does not match [newVersion]. Cleans up outdated local files.
     */
    suspend fun refreshAssetsForType(typeKey: Int, newVersion: Int) {
        // Starts true and can only become false: once Font or STYLED_TEXT matches typeKey, it
        // stays false and selects flat-list decoding for the cache and the fetch.
        var isSingleFile = true
        for (assetType in AssetType.entries) {
            // Assets with key 9 only have their stored version read, they are never refreshed
            if (assetType.key == typeKey && assetType.key == 9) {
                fileManager.getPrefInt("Asset_Version_" + assetType.urlExtenstion)
                continue
            }
            if (assetType.key != typeKey) continue

            isSingleFile = assetType != AssetType.Font && assetType != AssetType.STYLED_TEXT && isSingleFile
            val prefKey = "Asset_Version_" + assetType.urlExtenstion
            // A stored 4 with a newVersion of 4 skips the type, leaving its cache and files
            // untouched.
            if (fileManager.getPrefInt(prefKey) == newVersion) {
                continue
            }

            val cachedJson = fileManager.getPrefString(assetType.urlExtenstion)
            // The cached list was read above; dropping it makes the fetch below ask the server.
            fileManager.removePref(assetType.urlExtenstion)
            // Null, empty or unreadable cached JSON gives no old entries, so no files are deleted
            // for this type.
            val cachedAssets = loadCachedGroups(cachedJson, isSingleFile)
            val remoteAssets = withContext(Dispatchers.Default) { RemoteAssetFetch(isSingleFile, this@AssetVersionSyncer, assetKeyResolver.buildUrl(assetType), assetType.urlExtenstion)() } as ArrayList<AssetsList>

            val oldEntries = ArrayList<Asset>()
            for (group in cachedAssets) oldEntries.addAll(group.entries)
            val newEntries = ArrayList<Asset>()
            for (group in remoteAssets) newEntries.addAll(group.entries)

            // Only ids found in both lists with different versions lose their file: cached id 7 at
            // version 1 against remote id 7 at version 2 deletes that file. New ids and ids
            // missing remotely delete nothing, and with duplicate ids the first cached match wins.
            for (newEntry in newEntries) {
                val match = oldEntries.firstOrNull { it.id == newEntry.id }
                if (match != null && match.version != newEntry.version) {
                    // A null decrypt result becomes an empty path, and the folder and file name
                    // are still derived from it.
                    val localPath = fileManager.decrypt(match.path) ?: ""
                    val cdnPath = assetPathResolver.cdnAssetPath(localPath)
                    val fileName = assetPathResolver.lastPathSegment(localPath)
                    val folder = fileManager.getOrCreateFolder(cdnPath)
                    val file = File(folder, fileName)
                    if (file.exists()) file.delete()
                }
            }

            // Stored last, so an exception earlier keeps the old version and the next sync retries
            // this type.
            fileManager.sharedPreferences.edit().putInt(prefKey, newVersion).apply()
        }
    }

    /**
     * Decodes grouped lists when isSingleFile is true, otherwise a flat Asset list wrapped in one
     * AssetsList. Null JSON, an empty result or any exception returns an empty list.
     */
    private fun loadCachedGroups(json: String?, isSingleFile: Boolean): ArrayList<AssetsList> {
        if (json != null) {
            try {
                if (isSingleFile) {
                    val entries = remoteAssetStore.scope.decodeFromString(ListSerializer(AssetsList.serializer()), json)
                    if (entries.isNotEmpty()) return entries as ArrayList<AssetsList>
                } else {
                    val entries = remoteAssetStore.scope.decodeFromString(ListSerializer(Asset.serializer()), json)
                    if (entries.isNotEmpty()) {
                        val holder = ArrayList<AssetsList>()
                        holder.add(AssetsList(ArrayList(entries)))
                        return holder
                    }
                }
            } catch (e: Exception) {
                // An unreadable cache is treated as empty
            }
        }
        return ArrayList()
    }
}
