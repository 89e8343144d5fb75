package app.premium

import com.draranor.editor.data.models.PremiumItem
import android.app.Activity
import android.content.Context
import com.selvivan.video_merger.R

interface PremiumActivityBridge {
    fun showPremiumPrompt()
    fun isPremium(): Boolean
    /** The app's name in the editor's event names, as home logs its editor events. */
    fun analyticsKeySuffix(): String = getContext().getString(R.string.app_name_for_events_home)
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
