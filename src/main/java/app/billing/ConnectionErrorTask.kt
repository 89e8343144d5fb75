package app.billing

/**
 * Starts the store connection again after a purchase found no client.
 */
class ConnectionErrorTask(val manager: BillingManager) {
    suspend fun invoke() {
        manager.setupStarted = false
        manager.retryAfterDelay(SetupListener.RETRY_DELAY_MS)
    }
}
