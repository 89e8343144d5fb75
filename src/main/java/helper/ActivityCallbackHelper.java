package helper;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog;

/** The activity that the presenter's dialogs and navigation run on. */
public final class ActivityCallbackHelper {
    public final Activity activity;

    public ActivityCallbackHelper(Activity activity) {
        this.activity = activity;
    }

    public DialogFragmentHelper dialogFragmentHelper() {
        return new DialogFragmentHelper(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /** A purchase prompt with the given title and message; the product and ad texts are the defaults. */
    public static PurchaseDialog createPurchaseDialog(String title, String content) {
        return PurchaseDialog.newInstance(title, content, null, null);
    }
}
