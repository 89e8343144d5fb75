/*
 * Promo ad formats. Utils turns each constant name into a log prefix.
 */
package org.draranor.cross_promo.helpers

enum class CrossPromoType(type: String) {
    CROSS_BANNER_AD("banner"), CROSS_NATIVE_AD("native"), CROSS_INTERSTITIAL_AD("interstitial"), CROSS_REWARDED_AD("rewarded");
}
