/*
 * Inserts the given product list through the store's productInsertAdapter, on the connection that
 * performBlocking supplies.
 */
package app.billing2

import androidx.sqlite.SQLiteConnection
import app.billing2.entity.ProductItem

class PurchaseInsertTask(
    val store: RoomStoreDao,
    val purchases: ArrayList<ProductItem>
) : Function1<SQLiteConnection, Unit> {
    override fun invoke(connection: SQLiteConnection) {
        store.productInsertAdapter.insert(connection, purchases)
    }
}
