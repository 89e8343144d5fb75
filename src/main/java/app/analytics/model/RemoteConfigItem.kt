/*
 * Mutable holder of remote configuration values: feature flags, frequencies, a force-update
 * version limit and a product id, each defaulting to false, zero or an empty string.
 */
package app.analytics.model

data class RemoteConfigItem(
    var showWhatsNewPopup : Boolean = false,
    var showForceToUpdate : Boolean = false,
    var forceUpdateVersionLimit : Int = 0,
    var whatsNewPopupFrequency : Int = 0,
    var inAppReviewFrequency : Int = 0,
    var topDealProductId : String = "",
    var purchaseScreenShowingFrequency : Int = 0,
    var shouldShowUpcomingFeatures : Boolean = false,
    var isProceedWithAdButtonExistInPurchaseScreen : Boolean = false,
)
