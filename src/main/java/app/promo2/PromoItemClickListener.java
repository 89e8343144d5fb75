/*
 * Handles a tap on a promo row: it finds the app at the stored position, raises that app's stored
 * priority by one so it weighs more in later draws, logs an install event to Firebase Analytics,
 * and opens the app or its store page through PromoAppsFragment.openAppOrStore.
 */
package app.promo2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public final class PromoItemClickListener
        implements View.OnClickListener {
    public final PromoAppsAdapter adapter;

    public final int position;

    public PromoItemClickListener(PromoAppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View view) {

        PromoAppsFragment fragment = adapter.listener.fragment;
        ArrayList<PromoApp> items = adapter.items;
        int position = this.position;

        // Any exception along the way is swallowed, leaving the later steps undone.
        try {
            String packageName = items.get(position).getPackageName();
            SharedPreferences preferences =
                    fragment.getContext().getSharedPreferences(fragment.NAME, Activity.MODE_PRIVATE);

            // Starts from 0 when nothing is stored; a stored 2 becomes 3.
            int priority = preferences.getInt(PromoAppsFragment.priorityKey(packageName), 0);
            priority++;

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(PromoAppsFragment.priorityKey(packageName), priority);
            editor.commit();

            Bundle bundle = new Bundle();
            bundle.putString("install", PromoAppsFragment.referrerKey(items.get(position).getPackageName()));
            FirebaseAnalytics.getInstance(fragment.getActivity()).logEvent(fragment.PROMO_EVENT, bundle);

            PromoAppsFragment.openAppOrStore(fragment, fragment.getActivity(), items.get(position).getPackageName());

        } catch (Exception ignore) {}
    }
}
