/*
 * Runs one of the two fetchers on the IO dispatcher and always returns a list of asset lists,
 * never null.
 */
package app.asset

import com.draranor.editor.data.apiModels.asset.AssetsList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteAssetFetch(
    private val useAssetsList: Boolean,
    private val manager: AssetVersionSyncer,
    private val url: String,
    private val cacheKey: String
) {

    suspend operator fun invoke(): ArrayList<AssetsList> {
        return if (useAssetsList) {
            withContext(Dispatchers.IO) {
                AssetsListFetch(
                    manager.assetCleaner,
                    cacheKey,
                    url
                )()
            }
        } else {
            // The single-asset result is wrapped as one AssetsList, so a fetch of three assets
            // yields a list of size one. A null from either fetcher becomes an empty list.
            withContext(Dispatchers.IO) {
                AssetFetch(
                    manager.assetCleaner,
                    cacheKey,
                    url
                )()
            }?.let { arrayListOf(AssetsList(it)) }
        } ?: arrayListOf()

    }
}
