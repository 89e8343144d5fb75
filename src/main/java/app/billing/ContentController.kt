package app.billing

import app.billing2.entity.ProductItem
import com.draranor.billing.model.ProductType

/**
 * Asks the store for the in-app and subscription products, caches their details in the manager
 * and stores the rows in product_table.
 */
class ContentController(val manager: BillingManager, val productItems: ArrayList<ProductItem>) {
    suspend fun invoke() {
        val cache = manager.productCache ?: return
        cache.queryProducts(ProductType.IN_APP.title, cache.getProductIds(ProductType.IN_APP)) { details, item ->
            manager.inAppProductDetails.add(details)
            productItems.add(item)
        }
        val collector = PurchaseCollector(manager, productItems)
        cache.queryProducts(ProductType.SUBSCRIPTION.title, cache.getProductIds(ProductType.SUBSCRIPTION)) { details, item ->
            collector.invoke(details, item)
        }
        // With no answer from the store the rows stored last time stay.
        if (productItems.isNotEmpty()) manager.billingDao.replaceProducts(productItems)
    }
}
