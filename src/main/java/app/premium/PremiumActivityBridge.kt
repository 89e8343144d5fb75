package app.premium

import com.draranor.editor.data.models.PremiumItem
import android.app.Activity
import android.content.Context

interface PremiumActivityBridge {
    fun showPremiumPrompt()
    fun isPremium(): Boolean
    fun analyticsKeySuffix(): String
    /**
     * Suspends until the purchase finishes; the result is untyped and may be null, so callers must
     * check it.
     */
    suspend fun purchaseItem(premiumItem: PremiumItem): Any?
    fun restorePurchases()
    fun getProductId(): String
    fun getPlanName(): String?
    fun getEditor(): Activity
    fun getActivity(): Activity
    fun getContext(): Context
}
