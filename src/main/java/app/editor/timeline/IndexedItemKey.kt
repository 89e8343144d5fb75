package app.editor.timeline

class IndexedItemKey(
    private val items: List<*>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        // The item is looked up, but no key is derived from it
        items[index]
        // No key is produced for the item, and an index outside items throws.
        return null
    }
}
