// The rest of class app.home.HomePresenter (src/main/java/app/home/HomePresenter.kt): the
// purchase-offer check, waiting here until the sale-offer observers (YearlyOfferObserver,
// LifetimeOfferObserver: app.promo.PromoScreen, actions.SalePromoScreen, JobSchedulingConfigFactory)
// and prefs.PurchaseManager are in the build. Nothing in HomeScreenActivity calls these members.
package app.home

    lateinit var purchaseManager: PurchaseManager

    /**
     * onStart and onResume both run this check, so one activity start can evaluate it twice.
     */
    override fun onResume() {
        showPurchaseScreenIfNeeded()
    }

    override fun onStart() {
        showPurchaseScreenIfNeeded()
    }

    /**
     * showPurchaseScreenIfNeeded
     * Checks intent extra "show_purchase_screen" (default true).
     * Checks PreferenceStore "session_count" (Int).
     * Gets RemoteConfig "purchase_screen_frequency" (long → Int, 1 when no config is available).
     * If the session count is not 0 and the frequency is 0 or sessionCount % frequency != 0 → return (skip).
     * If User.isPremium() OR purchaseManager.isPurchased() → return.
     * Else → observe an offer dialog's content via DialogManager, or call AdManager.loadAd.
     */
    fun showPurchaseScreenIfNeeded() {
        val h = remoteConfigHelper
        val intent = h.getIntent()
        // A missing intent or a missing extra both count as permission to show.
        if (intent == null || intent.getBooleanExtra("show_purchase_screen", true)) {
            val sessionCount = PreferenceStore.getValue(h, java.lang.Integer::class.java, "session_count").toInt()
            if (sessionCount != 0) {
                // Example: with a frequency of 3, session 6 passes (6 % 3 == 0) and session 7
                // returns. Session 0 skips this block and always goes on. A frequency of 0 is
                // tested first, so the modulo never divides by zero. A stored long outside Int
                // range is cut to its low 32 bits by toInt().
                val freq = RemoteConfigManager.getInstance().remoteConfig?.getLong("purchase_screen_frequency")?.toInt() ?: 1
                if (freq == 0 || sessionCount % freq != 0) {
                    return
                }
            }
            if (!User.isPremium() && !purchaseManager.isPurchased()) {
                // Set before any branch returns, so it is true whenever a non-premium,
                // non-purchasing user passes the frequency check.
                closeAdPopup = true
                val isBlackFridayEnabled = RemoteConfigManager.getInstance().remoteConfig?.getBoolean("can_show_black_friday_offer_dialog") ?: false
                // Black Friday is checked before the mega sale, so it wins when both flags are
                // true; at most one path runs per call. Each call adds a new observer tied to the
                // lifecycle of remoteConfigHelper.
                if (isBlackFridayEnabled) {
                    DialogManager.getInstance()
                        .getOfferViewModel(remoteConfigHelper)
                        .contentLiveData
                        .observe(remoteConfigHelper, YearlyOfferObserver(this))
                    return
                }
                val isMegaSaleEnabled = RemoteConfigManager.getInstance().remoteConfig?.getBoolean("can_show_mega_sale_offer_dialog") ?: false
                if (isMegaSaleEnabled) {
                    DialogManager.getInstance()
                        .getOfferViewModel(remoteConfigHelper)
                        .contentLiveData
                        .observe(remoteConfigHelper, LifetimeOfferObserver(this))
                    return
                }
                // Reached only when neither offer flag is on.
                AdManager.loadAd(remoteConfigHelper)
            }
        }
    }
