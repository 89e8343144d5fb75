/*
 * Works in two steps. onPurchasesUpdated only asks the manager to refresh after a successful
 * update. onPurchasesQueried takes the queried list, stores it on the IO dispatcher, and then
 * derives the premium state from the same list.
 */
package app.purchase

import app.billing.BillingManager
import app.billing2.entity.PurchaseItem
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.selvivan.video_merger.constants.User
import db.DialogManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import preferences.PreferenceStore

/**
 * Stores the purchases the store reports in purchase_table and sets the premium state from them:
 * premium while a purchased product is held, free otherwise.
 */
class PurchaseListener(val manager: BillingManager) : PurchasesUpdatedListener {

    suspend fun onPurchasesQueried(result: BillingResult, purchases: List<Purchase>) {
        // The whole list goes into one call. A null orderId, or a purchase without products, is
        // stored with an empty string, and only the first product id is kept.
        withContext(Dispatchers.IO) { manager.billingDao.replacePurchases(purchases.map {
            PurchaseItem(
                it.orderId ?: "", it.packageName, it.products.firstOrNull() ?: "", it.purchaseTime,
                it.purchaseState, it.purchaseToken, it.isAutoRenewing, it.isAcknowledged, it.originalJson
            )
        }) }
        // Pending purchases do not count, and an empty list gives FREE.
        val premium = purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // The preference is written only when DialogManager holds a context, but User.state is set
        // either way.
        DialogManager.getInstance().context?.let { PreferenceStore.put(it, Boolean::class.javaObjectType, "premium_user", premium) }
        User.state.set(if (premium) User.Type.SUBSCRIBED else User.Type.FREE)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Any other response code changes nothing, and the purchases passed here are not read.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) manager.refreshAgain()
    }
}
