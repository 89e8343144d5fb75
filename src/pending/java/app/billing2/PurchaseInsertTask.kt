package app.billing2

import O2.b_2
import app.billing2.entity.ProductItem

/**
 * Despite the name, this writes ProductItem rows by passing the list to productInsertAdapter on
 * the connection it is given.
 */
class PurchaseInsertTask(
    val store: RoomStoreDao,
    val purchases: ArrayList<ProductItem>
) : Function1<b_2, Unit> {
    override fun invoke(connection: b_2) {
        store.productInsertAdapter.S(connection, purchases)
    }
}
