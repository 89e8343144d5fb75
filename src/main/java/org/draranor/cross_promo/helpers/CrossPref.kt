/*
 * Reports whether CrossPromoManager has a cross-promo ad to show for this context.
 */
package org.draranor.cross_promo.helpers

import android.content.Context

object CrossPref{
    fun hasCrossAdToShow(context: Context): Boolean {
       return CrossPromoManager.hasAdToShow(context)
    }
}
