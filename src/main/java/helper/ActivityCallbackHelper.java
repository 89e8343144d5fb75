package helper;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog;

import app.remoteconfig2.RemoteConfigManager;

/** The activity that the presenter's dialogs and navigation run on. */
public final class ActivityCallbackHelper {
    public final Activity activity;

    public ActivityCallbackHelper(Activity activity) {
        this.activity = activity;
    }

    public DialogFragmentHelper dialogFragmentHelper() {
        return new DialogFragmentHelper(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /** A purchase prompt with the given title and message for the editor's product; the ad text is the default. */
    public static PurchaseDialog createPurchaseDialog(String title, String content) {
        FirebaseRemoteConfig config = RemoteConfigManager.getInstance().remoteConfig;
        return PurchaseDialog.newInstance(title, content,
                config == null ? "monthly_premium" : config.getString("product_item_of_purchase_dialog_key"), null);
    }
}
