/*
 * Declares the product and purchase storage operations. The default replace methods clear a table
 * and then refill it. In RoomStoreDao these are two separate blocking transactions, not one.
 */
package app.billing2

import androidx.lifecycle.LiveData
import app.billing2.entity.ProductItem
import app.billing2.entity.PurchaseItem

interface StoreDao {
    fun insertProducts(productItems: ArrayList<ProductItem>)
    fun deleteAllProducts()
    fun observePurchases(): LiveData<List<PurchaseItem>>
    fun observeProducts(): LiveData<List<ProductItem>>
    fun insertPurchases(purchaseItems: List<PurchaseItem>)
    fun deleteAllPurchases()

    /**
     * Deleting first means only the given list remains afterward. Swapping the two calls would
     * delete the fresh rows.
     */
    suspend fun replacePurchases(products: List<PurchaseItem>) {
        deleteAllPurchases()
        insertPurchases(products)
    }

    suspend fun replaceProducts(products: ArrayList<ProductItem>) {
        deleteAllProducts()
        insertProducts(products)
    }
}
