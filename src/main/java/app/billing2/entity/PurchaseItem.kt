package app.billing2.entity

/**
 * One row of purchase_table: a purchase as Play Billing reported it.
 */
class PurchaseItem(
    val orderId: String,
    val packageName: String,
    val productId: String,
    val purchaseTime: Long,
    val purchaseState: Int,
    val purchaseToken: String,
    val autoRenewing: Boolean,
    val acknowledged: Boolean,
    val originalJson: String?
)
