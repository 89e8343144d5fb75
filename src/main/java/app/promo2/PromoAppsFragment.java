/*
 * Picks three promo apps from the list passed in its arguments and shows them through
 * PromoAppsAdapter. onViewCreated sets up the adapter, restores each app's priority from shared
 * preferences and splits the apps into installed and not installed using the package manager. It
 * then draws three apps at random, weighted by priority and preferring ones not installed.
 * PromoItemClickListener raises priorities on tap and calls openAppOrStore; displays and taps are
 * logged to Firebase Analytics under values built by referrerKey.
 */
package app.promo2;

import com.selvivan.video_merger.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class PromoAppsFragment extends Fragment {

    /**
     * Replaced by the list from the arguments; stays empty when there are none.
     */
    public ArrayList<PromoApp> promos = new ArrayList<>();

    public final ArrayList<PromoApp> installedPromos = new ArrayList<>();
    public final ArrayList<PromoApp> uninstalledPromos = new ArrayList<>();

    public RecyclerView recyclerView;

    public PromoAppsAdapter adapter;

    public PromoAppsFragment() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promo_apps, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Releases references tied to the destroyed view.
        adapter = null;
        recyclerView = null;
    }

    @Override
    public final void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new PromoAppsAdapter();

        // Starts empty so getItemCount works even when the arguments are missing.
        adapter.items = new ArrayList<>();

        adapter.listener = new PromoFragmentRef(this);

        recyclerView.setAdapter(adapter);

        final Bundle args = getArguments();
        if (args == null) return;
        // Unchecked cast: the caller must store an ArrayList of PromoApp under this key.
        promos = (ArrayList<PromoApp>) args.getSerializable("key_promo_list");
        final ArrayList<PromoApp> items = new ArrayList<>();

        /* divide promo app into installed and uninstalled*/
        for (PromoApp p : promos) {

            final SharedPreferences preferences =
                    getContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);

            /* update new version value*/
            int originalVersion = preferences.getInt(p.getPackageName() + "_" + VERSION_KEY, 0);
            // When the incoming version differs from the stored one (0 if never stored), the
            // incoming priority replaces the stored one; otherwise the stored priority, possibly
            // raised by taps, is kept.
            if (p.getVersion() != originalVersion) {
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(p.getPackageName() + "_" + VERSION_KEY, p.getVersion());
                editor.putInt(priorityKey(p.getPackageName()), p.getPriority());
                editor.commit();
            }

            // The priority always comes from preferences, and the selected flag is reset for this
            // draw.
            final int priority = preferences.getInt(priorityKey(p.getPackageName()), 0);
            p.setPriority(priority);
            p.setSelected(false);

            Context activity = getActivity();
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which sorts the app into uninstalledPromos.
            try {
                activity.getApplicationContext().getPackageManager()
                        .getPackageInfo(p.getPackageName(), PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                this.uninstalledPromos.add(p);
                continue;
            }
            this.installedPromos.add(p);
        }

        // Each pass adds exactly one entry, so the loop ends with three entries, some possibly
        // null.
        while (items.size() < 3) {
            ArrayList<PromoApp> candidates = new ArrayList<>();
            for (PromoApp a : uninstalledPromos) {
                if (!a.isSelected()) {
                    // Weighting by copies: priorities A=2 and B=1 give candidates [A, A, B], so A
                    // is drawn with chance 2/3; priority 0 adds no copies and that app is never
                    // drawn.
                    List<PromoApp> list = Collections.nCopies(a.getPriority(), a);
                    candidates.addAll(list);
                }
            }

            // Installed apps are considered only once no unselected uninstalled app with positive
            // priority is left.
            if (candidates.size() == 0) {
                for (PromoApp a : installedPromos) {
                    if (!a.isSelected()) {
                        List<PromoApp> list = Collections.nCopies(a.getPriority(), a);
                        candidates.addAll(list);
                    }
                }
            }

            Collections.shuffle(candidates);

            PromoApp selectedApp;
            if (candidates.size() == 0) {
                selectedApp = null;
            } else {
                int randomIndex = new Random().nextInt(candidates.size());
                selectedApp = candidates.get(randomIndex);
                // Marking the app selected drops it from later passes, so an app appears at most
                // once.
                selectedApp.setSelected(true);

                /* log event */
                Bundle bundle = new Bundle();
                bundle.putString("displayed", referrerKey(selectedApp.getPackageName()));
                FirebaseAnalytics.getInstance(getActivity()).logEvent(PROMO_EVENT, bundle);
            }
            // Null is added when no candidates remain; the adapter hides such rows.
            items.add(selectedApp);
        }

        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * Key under which an app's priority is stored, e.g. "com.example.app" gives
     * "com.example.app_priority".
     */
    public static String priorityKey(String packageName) {
        return packageName + "_" + PRIORITY_KEY;
    }

    public static void openAppOrStore(PromoAppsFragment fragment, FragmentActivity activity, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString("user_clicked_for", packageName);

        try {
            final Context c = activity.getApplicationContext();
            final PackageManager pm = c.getPackageManager();
            // Serves only as an installed check; NameNotFoundException sends control to the store
            // branch.
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            //Open Url in browser
            Uri uri = Uri.parse("https://play.google.com/store/apps/details" + "?id=" +
                    packageName + "&referrer=utm_source%3D" + activity.getApplicationContext().getPackageName());
            // The store link puts this app's own package name in the referrer as utm_source.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            return;
        }

        //Open application
        try {
            // A failure to launch, such as a null launch intent, is printed and otherwise ignored.
            Intent i = activity.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the analytics value: lowercased, with every non-alphanumeric character turned into an
     * underscore, e.g. "Com.Foo-Bar" gives "refer_com_foo_bar"; null gives "refer_null".
     */
    public static String referrerKey(String packageName) {
        if (packageName == null) {
            return "refer_null";
        } else {
            packageName = packageName.toLowerCase(Locale.US);
        }
        packageName = packageName.replaceAll("[^a-zA-Z0-9]", "_");
        return "refer_" + packageName;
    }

    private static final String PRIORITY_KEY = "priority";
    private static final String VERSION_KEY = "version";
    static final String NAME = "app_promo_shared_pref";
    static final String PROMO_EVENT = "AVM_RECOMMENDED_APPS_EVENT";
}
