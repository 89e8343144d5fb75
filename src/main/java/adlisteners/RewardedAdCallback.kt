package adlisteners

import adcore.AdEventListener
import android.content.Context
import com.draranor.adhelper.util.AdType
import com.selvivan.video_merger.editorModule.activity.MainEditorActivity

/**
 * The editor's rewarded-ad listener: it answers the purchase the editor is waiting on (the
 * activity's pendingContinuation). A rewarded ad watched to its close unlocks the item; an ad
 * that fails unlocks nothing.
 */
class RewardedAdCallback(val activity: MainEditorActivity) : AdEventListener {

    private fun answer(unlocked: Boolean) {
        activity.pendingContinuation?.resumeWith(Result.success(unlocked))
        activity.pendingContinuation = null
    }

    override fun onAdClosed(context: Context?, type: AdType) = answer(true)

    override fun onAdDismissed(context: Context?, type: AdType) {}

    override fun onAdFailed(context: Context?, type: AdType) = answer(false)

    override fun onAdLoaded(context: Context, type: AdType) {}

    override fun onAdShown(context: Context?, type: AdType) {}
}
