/*
 * Fetches product details from a BillingClient and turns each result into a ProductItem.
 * queryProducts passes the type string and IDs to queryProductInfo, which builds one
 * QueryProductDetailsParams and suspends on the client. On an OK response, queryProducts hands
 * each ProductDetails and its converted ProductItem to the callback. buildProductDetails reads
 * subscription offers when the type is "subs" and the one-time offer otherwise. getProductIds
 * supplies fixed ID lists for each ProductType.
 */
package app.billing

import app.billing.model.PricingInfo
import app.billing2.entity.ProductItem
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.draranor.billing.model.ProductType
import com.google.gson.Gson
import db.DialogManager

class ProductQueryManager(val client: BillingClient, dialogManager: DialogManager) {

    suspend fun queryProducts(
        serializedDocId: String,
        productList: ArrayList<String>,
        f: (ProductDetails, ProductItem) -> Unit
    ) {
        // An empty productList gives null here, so f is never called.
        val productInfo = queryProductInfo(serializedDocId, productList) ?: return
        // A non-OK response code or a null details list produces no callbacks and no error.
        if (productInfo.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            productInfo.productDetailsList?.let { productDetailsList ->
                productDetailsList.forEach { productDetails ->
                    // a product that fails to convert is skipped
                    runCatching {
                        // runCatching also wraps f, so an exception thrown by the callback is
                        // swallowed too, and the loop moves on to the next product.
                        f(productDetails, buildProductDetails(serializedDocId, productDetails))
                    }
                }
            }
        }
    }

    /**
     * The same productType is set on every Product entry, so one query covers only one type.
     */
    private suspend fun queryProductInfo(
        productType: String,
        productList: ArrayList<String>
    ): ProductDetailsResult? {
        if (productList.isEmpty()) return null
        // An empty list is kept out by the null return above, so the builder only sees at least
        // one product.
        val productDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList.map { productId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()
            })
            .build()
        // The ktx suspending extension resumes once the billing service returns a
        // ProductDetailsResult.
        return client.queryProductDetails(productDetailsParams)
    }

    /**
     * Each call builds a new list, so callers may change it freely.
     */
    fun getProductIds(productType: ProductType): ArrayList<String> {
        return when (productType) {
            ProductType.IN_APP ->
                arrayListOf(
                    "lifetime_premium",
                    "lifetime_premium_offer"
                )

            ProductType.SUBSCRIPTION ->
                arrayListOf(
                    "weekly_base",
                    "monthly_premium",
                    "yearly_premium",
                    "monthly_premium_without_trial",
                    "weekly_premium",
                    "yearly_premium_without_trial"
                )
        }
    }

    companion object {

        /**
         * Any productType other than "subs" takes the one-time branch. A missing offer makes a !!
         * throw, which queryProducts' runCatching absorbs.
         */
        fun buildProductDetails(
            productType: String,
            productDetails: ProductDetails
        ): ProductItem {
            val getProductDetailsString: String = Gson().toJson(productDetails)

            if (productType == "subs") {
                // An empty offer list makes elementAt(-1) throw, just as a null list fails the !!.
                val pdofiList = productDetails.subscriptionOfferDetails!!

                // Takes the first phase of the last offer. With offers [A, B], B's first phase
                // supplies the price, currency, period, micros and recurrence mode.
                val dofi =
                    pdofiList.elementAt(pdofiList.size - 1).pricingPhases.pricingPhaseList[0]

                val formattedPrice = dofi.formattedPrice
                val currencyCode = dofi.priceCurrencyCode
                val billingPeriod = dofi.billingPeriod
                val priceAmountMicros = dofi.priceAmountMicros
                val recurrenceMode = dofi.recurrenceMode

                // The trial is the first phase of the first multi-phase offer whose price reads
                // "Free", ignoring case. If none is found, the default PricingInfo() is kept.
                val freeTrialInfo = with(pdofiList) {
                    var tempPi = PricingInfo()
                    for (i in this) {
                        val pl = i.pricingPhases.pricingPhaseList

                        if (pl.size == 1)
                            continue /* empty for base plans */

                        val pi = pl[0]
                        if (pi.formattedPrice.equals("Free", true)) {
                            tempPi = PricingInfo(
                                pi.recurrenceMode, pi.billingPeriod, pi.billingCycleCount,
                                pi.formattedPrice, pi.priceAmountMicros, pi.priceCurrencyCode
                            ) /* found trial info */
                            break
                        }
                    }

                    tempPi
                }

                // The mirror scan looks for the first multi-phase offer whose first phase is not
                // "Free". For offers [base(9.99), trialOffer(Free, 9.99), introOffer(1.99, 9.99)],
                // the trial is trialOffer's Free phase and the intro is 1.99.
                val introductoryInfo = with(pdofiList) {
                    var tempPi = PricingInfo()
                    for (i in 0 until size) {
                        val pl = this[i].pricingPhases.pricingPhaseList

                        if (pl.size == 1)
                            continue /* it's base plan */

                        val pf = pl[0]
                        if (!pf.formattedPrice.equals("Free", true)) {
                            tempPi = PricingInfo(
                                pf.recurrenceMode, pf.billingPeriod, pf.billingCycleCount,
                                pf.formattedPrice, pf.priceAmountMicros, pf.priceCurrencyCode
                            ) /* found introductory info */
                            break
                        }
                    }

                    tempPi
                }

                // Falls back to an empty token when there is no offer.
                val offerToken = pdofiList.firstOrNull()?.offerToken ?: ""

                // formattedPrice fills two slots. Only the billing period is taken from
                // freeTrialInfo.
                return ProductItem(
                    productDetails.title, productDetails.productType,
                    productDetails.productId, freeTrialInfo.billingPeriod,
                    billingPeriod, formattedPrice,
                    formattedPrice, currencyCode,
                    introductoryInfo.formattedPrice, introductoryInfo.billingPeriod,
                    introductoryInfo.recurrenceMode, priceAmountMicros,
                    introductoryInfo.priceAmountMicros,
                    productDetails.toString(), "",
                    productDetails.description, false,
                    getProductDetailsString, offerToken
                )
            } else {
                // Fields that apply only to subscriptions get "" or 0, and the offer token is "".
                val pa = productDetails.oneTimePurchaseOfferDetails!!
                return ProductItem(
                    productDetails.title, productDetails.productType,
                    productDetails.productId, "", "", pa.formattedPrice,
                    pa.formattedPrice, pa.priceCurrencyCode, "", "", 0, pa.priceAmountMicros, 0L,
                    productDetails.toString(), "", productDetails.description, false,
                    getProductDetailsString, ""
                )
            }
        }
    }
}
