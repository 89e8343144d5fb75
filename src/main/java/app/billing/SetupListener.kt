/*
 * Reacts to the billing client's connection. When the result is OK and a client is still set, it
 * builds the product query manager and refreshes. When the connection drops, it clears the setup
 * flag and schedules a retry after RETRY_DELAY_MS.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Once the store is connected, products and purchases are queried; a lost connection is retried.
 */
class SetupListener(val manager: BillingManager) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // With no client on the manager, nothing happens, even if the result is OK.
        val client = manager.billingClient ?: return
        // Any response other than OK is ignored here, and no retry is scheduled for it.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            manager.productCache = ProductQueryManager(client, manager.dialogManager)
            manager.refreshAgain()
        }
    }

    override fun onBillingServiceDisconnected() {
        manager.setupStarted = false
        // retryAfterDelay suspends, so each disconnect launches it in a new main-thread scope.
        CoroutineScope(Dispatchers.Main).launch { manager.retryAfterDelay(RETRY_DELAY_MS) }
    }

    companion object {
        const val RETRY_DELAY_MS = 10_000L
    }
}
