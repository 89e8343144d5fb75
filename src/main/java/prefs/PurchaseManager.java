package prefs;

import android.content.Context;

import preferences.PreferenceStore;

/** Whether this device holds a purchase, as billing last stored it in the pref "premium_user". */
public final class PurchaseManager {
    public final Context context;

    public PurchaseManager(Context context) {
        this.context = context;
    }

    public boolean isPurchased() {
        return PreferenceStore.get(context, Boolean.class, "premium_user");
    }
}
