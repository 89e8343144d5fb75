/*
 * Process-wide holder of the FirebaseRemoteConfig instance and the static defaults map, which
 * RemoteConfigInitializer fills before marking the holder initialized. While remoteConfig is null,
 * the readers return fixed answers: ads shown, lifetime offer off, and DialogManager's product IDs
 * as the sorting order.
 */
package app.remoteconfig2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import db.DialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RemoteConfigManager {

    public static RemoteConfigManager instance;
    public static HashMap<String, Object> defaults;
    public FirebaseRemoteConfig remoteConfig;
    public boolean initialized;

    /**
     * Creates the single shared instance on the first call. initialized starts false, so the first
     * RemoteConfigInitializer run performs the setup.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
            instance.initialized = false;
        }
        return instance;
    }

    public final boolean canShowAd() {
        if (remoteConfig == null) {
            return true;
        }
        return remoteConfig.getBoolean("can_show_ad");
    }

    public final boolean isLifetimeOfferActive()
    {
        if (remoteConfig == null) {
            return false;
        }
        boolean isActive = remoteConfig.getBoolean("is_lifetime_offer_active");
        return isActive;
    }

    /**
     * Turns the remote string into product IDs. For example, "[a, b]" is trimmed, loses its
     * brackets and is split on commas into "a" and " b", and each piece is trimmed, giving [a, b].
     * Empty pieces, as in "a,,b", are skipped. A blank value, "[]", or any exception returns
     * DialogManager's productIds instead.
     */
    public final List<String> getSortingOrder() {
        if (remoteConfig == null) {
            return SortingOrderDefaults.sortingOrder;
        }
        String sortingOrderString = remoteConfig.getString("sorting_order_of_purchase_screen_products");

        try {
            if (sortingOrderString.trim().isEmpty() || sortingOrderString.trim().equals("[]")) {
                return DialogManager.getInstance().productIds;
            }

            String[] array = (sortingOrderString.trim().startsWith("[") && sortingOrderString.trim().endsWith("]")) ? sortingOrderString.trim().substring(1, sortingOrderString.trim().length() - 1).split(",") : sortingOrderString.trim().split(",");
            List<String> convertedList = new ArrayList<String>();
            for (String str : array) {
                String product_name = str.trim();
                if (!product_name.isEmpty()) {
                    convertedList.add(product_name);
                }
            }
            return convertedList;

        } catch (Exception e) {
            // Handle any potential parsing exceptions
            return DialogManager.getInstance().productIds;// fallback
        }
    }
}
