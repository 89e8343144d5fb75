package state

import com.draranor.editor.data.apiModels.asset.Asset
import kotlinx.serialization.Serializable

/**
 * A sticker package as the asset server lists it (AssetType.STICKER, a grouped list): its stickers
 * are the entries. Written from its readers (StickerFetchDataSuspend decodes the list, StickerPanel
 * shows a tab per package and a grid of rowCount rows); keys a list doesn't hold take the defaults.
 */
@Serializable
data class StickerListModel(
    val id: Int = 0,
    val name: String = "",
    val rowCount: Int = 4,
    val entries: List<Asset> = emptyList(),
)
