/*
 * Behaves as a two-argument callback. Variant 0 casts the first argument to a composer and renders
 * an AdjustmentPanel's content, ignoring the second argument. Variant 1 casts both arguments and
 * forwards them to a PurchaseCollector.
 */
package app.adjustment

import app.billing.ProductItem
import app.billing.PurchaseCollector
import f0.O0_2

class ProductDetailsHandler : (Any?, Any?) -> Unit {

    val variant: Int
    val target: Any?

    constructor(adjustmentPanel: AdjustmentPanel, unused: Int) {
        variant = 0
        target = adjustmentPanel
    }

    constructor(collector: PurchaseCollector) {
        variant = 1
        target = collector
    }

    override fun invoke(first: Any?, second: Any?) {
        when (variant) {
            0 -> (target as AdjustmentPanel).renderContent(first as f0.k, O0_2.a(1))
            else -> (target as PurchaseCollector).invoke(first as J3.m_2, second as ProductItem)
        }
    }
}
