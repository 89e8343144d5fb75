/*
 * Supplies each sticker cell's uuid as its list key and ignores the index.
 */
package app.editor.sticker

internal class StickerKeyLambda : Function2<Int, StickerCellUIModel, Any> {
    override fun invoke(index: Int, item: StickerCellUIModel): Any {
        return item.uuid
    }
}
