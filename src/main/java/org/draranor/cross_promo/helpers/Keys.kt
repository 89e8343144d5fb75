/*
 * Bundle keys for cross-promotion analytics. Each of Utils' log methods sends its bundle under
 * CROSS_PROMOTION_EVENT.
 */
package org.draranor.cross_promo.helpers

object Keys {
    const val LAYOUT_DISPLAYED = "layout_displayed"
    const val PRODUCT_DISPLAYED = "product_displayed"
    const val OPEN = "open"
    const val DISPLAYED = "displayed"
    const val INSTALL = "install"
    const val ENGAGEMENT = "engagement"
    const val LAYOUT_ENGAGEMENT = "layout_engagement"
    const val CLICK_AREA = "click_area"
    const val CROSS_PROMOTION_EVENT = "cross_promo_event"
}
