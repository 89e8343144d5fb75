/*
 * Returns null for every list index it is given, used as an item key.
 */
package app.ui.master

class ItemIdFn(
    private val list: List<*>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        list[p1]
        return null
    }
}
