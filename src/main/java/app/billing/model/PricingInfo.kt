package app.billing.model

/**
 * One pricing phase of a subscription offer; the empty value stands for "no such phase".
 */
data class PricingInfo(
    val recurrenceMode: Int = 0,
    val billingPeriod: String = "",
    val billingCycleCount: Int = 0,
    val formattedPrice: String = "",
    val priceAmountMicros: Long = 0L,
    val priceCurrencyCode: String = ""
)
