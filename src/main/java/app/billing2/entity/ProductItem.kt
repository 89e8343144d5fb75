package app.billing2.entity

/**
 * One row of product_table: a store product with its prices as Play Billing gave them.
 */
class ProductItem(
    val title: String,
    val type: String,
    val sku: String,
    val freeTrialPeriod: String,
    val subscriptionPeriod: String,
    val price: String,
    val originalPRice: String,
    val priceCurrencyCode: String,
    val introductoryPrice: String,
    val introductoryPricePeriod: String,
    val introductoryPriceCycle: Int,
    val originalPriceAmountMicros: Long,
    val introductoryPriceAmountMicros: Long,
    val originalJson: String,
    val iconUrl: String,
    val description: String,
    val selected: Boolean,
    val payLoad: String,
    val offerToken: String?
) {
    var id: Int? = null
}
