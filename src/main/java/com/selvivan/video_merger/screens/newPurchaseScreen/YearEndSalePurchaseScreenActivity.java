/*
 * Builds a countdown sale purchase screen. onCreate inflates the layout into a PurchaseView,
 * styles it from remote config values with literal fallbacks, starts a SaleCountdownTimer running
 * to the configured end day, then creates a PurchasePresenter that observes purchase state and
 * user type. Product IDs passed in the intent under KEY_PRODUCT_IDS become the presenter's filter
 * list. onStart and onStop register and unregister the presenter as the view's listener.
 */
package com.selvivan.video_merger.screens.newPurchaseScreen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import base.BaseActivity;
import helper.ActivityCallbackHelper;
import colors.ColorResolver;
import components.ActivityComponents;
import db.DialogManager;
import purchase.ui.BackClickListener;
import purchase.ui.CancelGuideClickListener;
import purchase.ui.ProductAdapter;
import purchase.ui.ProductListObserver;
import purchase.ui.PurchaseClickListener;
import purchase.ui.PurchasePresenter;
import purchase.ui.PurchaseView;
import purchase.ui.RestoreClickListener;
import purchase.ui.SaleCountdownTimer;
import purchase.ui.UserTypeObserver;
import app.remoteconfig2.RemoteConfigManager;

public class YearEndSalePurchaseScreenActivity extends BaseActivity {

    public PurchasePresenter purchasePresenter;
    public PurchaseView purchaseViews;
    /**
     * Starts empty; when extras exist it is replaced by the KEY_PRODUCT_IDS list, which Bundle
     * returns as null if the key is absent.
     */
    public ArrayList<String> productIds = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productIds = bundle.getStringArrayList("KEY_PRODUCT_IDS");
        }

        LayoutInflater inflater = getComponents().getViewFactory().layoutInflater;
        PurchaseView view = new PurchaseView();
        // Holds the current time in the default time zone until the fields set further down turn
        // it into the sale end moment.
        Calendar saleEnd = Calendar.getInstance();
        View root = inflater.inflate(2131558428, null, false);
        view.rootView = root;
        Context context = root.getContext();
        // Adapter and view point at each other, so the adapter can reach the view it fills.
        ProductAdapter adapter = new ProductAdapter(context);
        view.adapter = adapter;
        adapter.purchaseView = view;
        view.mainLayout = (ConstraintLayout) root.findViewById(2131362410);
        view.contentLayout = (ConstraintLayout) root.findViewById(2131362407);
        view.loadingLayout = (ConstraintLayout) root.findViewById(2131362400);
        view.cancelGuideButton = (Button) root.findViewById(2131361968);
        view.productListLayout = (ConstraintLayout) root.findViewById(2131362588);
        RecyclerView productList = (RecyclerView) root.findViewById(2131362589);
        // The product list uses a vertical linear layout and the adapter created above.
        productList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        productList.setAdapter(adapter);
        view.backButton = (ImageView) root.findViewById(2131361986);
        view.titleText = (TextView) root.findViewById(2131362905);
        view.subtitleText = (TextView) root.findViewById(2131362893);
        view.firstUnitLayout = (LinearLayout) root.findViewById(2131362286);
        view.secondUnitLayout = (LinearLayout) root.findViewById(2131362451);
        view.thirdUnitLayout = (LinearLayout) root.findViewById(2131362652);
        view.firstUnitValue = (TextView) root.findViewById(2131362285);
        view.firstUnitLabel = (TextView) root.findViewById(2131362879);
        view.secondUnitValue = (TextView) root.findViewById(2131362450);
        view.secondUnitLabel = (TextView) root.findViewById(2131362882);
        view.thirdUnitValue = (TextView) root.findViewById(2131362651);
        view.thirdUnitLabel = (TextView) root.findViewById(2131362895);
        view.purchaseButton = (TextView) root.findViewById(2131361967);
        view.timerLayout = (LinearLayout) root.findViewById(2131362774);
        view.restoreText = (TextView) root.findViewById(2131361988);
        // Generic findViewById calls whose return type follows each field's declared type, so no
        // cast is written.
        view.errorLayout = root.findViewById(R.id.sale_error_layout);
        view.retryButton = root.findViewById(R.id.sale_retry_button);
        view.trialText = root.findViewById(R.id.sale_trial_text);
        view.footerText = root.findViewById(R.id.sale_footer_text);

        // Each setting reads the remote config singleton afresh and falls back to a literal when
        // it is null, e.g. the title becomes "New Year Sale!!".
        FirebaseRemoteConfig remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
        view.titleText.setText(remoteConfig == null ? "New Year Sale!!" : remoteConfig.getString("new_purchase_screen_title"));
        remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
        view.subtitleText.setText(remoteConfig == null ? "Limited Time Offer!" : remoteConfig.getString("purchase_screen_sub_title"));
        view.firstUnitLabel.setText(context.getString(2131951997));
        view.secondUnitLabel.setText(context.getString(2131952161));
        view.thirdUnitLabel.setText(context.getString(2131952397));
        // All three labels and values share one color resource, whichever theme variant is chosen
        // below.
        view.firstUnitLabel.setTextColor(ColorResolver.getColor(context, 2131100580));
        view.secondUnitLabel.setTextColor(ColorResolver.getColor(context, 2131100580));
        view.thirdUnitLabel.setTextColor(ColorResolver.getColor(context, 2131100580));
        view.firstUnitValue.setTextColor(ColorResolver.getColor(context, 2131100580));
        view.secondUnitValue.setTextColor(ColorResolver.getColor(context, 2131100580));
        view.thirdUnitValue.setTextColor(ColorResolver.getColor(context, 2131100580));

        // Variant 1 uses the first theme, any other value the second one
        remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
        // With no config the fallback 2 selects the else branch.
        if ((remoteConfig == null ? 2L : remoteConfig.getLong("year_end_sale_purchase_screen_variant")) == 1L) {
            view.mainLayout.setBackground(context.getDrawable(2131231684));
            view.titleText.setTextColor(ColorResolver.getColor(context, 2131100624));
            view.subtitleText.setTextColor(ColorResolver.getColor(context, 2131100562));
            view.firstUnitLayout.setBackground(context.getDrawable(2131230939));
            view.secondUnitLayout.setBackground(context.getDrawable(2131230939));
            view.thirdUnitLayout.setBackground(context.getDrawable(2131230939));
            view.purchaseButton.setBackground(context.getDrawable(2131231648));
            view.restoreText.setTextColor(ColorResolver.getColor(context, 2131099716));
        } else {
            view.mainLayout.setBackground(context.getDrawable(2131231685));
            view.titleText.setTextColor(ColorResolver.getColor(context, 2131100625));
            view.subtitleText.setTextColor(ColorResolver.getColor(context, 2131100632));
            view.firstUnitLayout.setBackground(context.getDrawable(2131230940));
            view.secondUnitLayout.setBackground(context.getDrawable(2131230940));
            view.thirdUnitLayout.setBackground(context.getDrawable(2131230940));
            view.purchaseButton.setBackground(context.getDrawable(2131231649));
            view.restoreText.setTextColor(ColorResolver.getColor(context, 2131099717));
        }

        // Each click listener holds only the view; the presenter becomes the view's listener in
        // onStart.
        view.purchaseButton.setOnClickListener(new PurchaseClickListener(view));
        view.backButton.setOnClickListener(new BackClickListener(view));
        view.restoreText.setOnClickListener(new RestoreClickListener(view));
        view.cancelGuideButton.setOnClickListener(new CancelGuideClickListener(view));

        // The sale ends at the last millisecond of the configured day
        remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
        // Calendar.MONTH is zero based, so the configured month must use 0 for the first month;
        // the fallbacks are used only when the config is null.
        saleEnd.set(Calendar.YEAR, remoteConfig == null ? 2025 : (int) remoteConfig.getLong("new_purchase_screen_year"));
        remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
        saleEnd.set(Calendar.MONTH, remoteConfig == null ? 0 : (int) remoteConfig.getLong("new_purchase_screen_month"));
        remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
        saleEnd.set(Calendar.DAY_OF_MONTH, remoteConfig == null ? 7 : (int) remoteConfig.getLong("new_purchase_screen_day"));
        saleEnd.set(Calendar.HOUR_OF_DAY, 23);
        saleEnd.set(Calendar.MINUTE, 59);
        saleEnd.set(Calendar.SECOND, 59);
        saleEnd.set(Calendar.MILLISECOND, 999);
        // Remaining time in milliseconds, e.g. ten minutes before the end it is 600000; once the
        // end has passed it is negative and still goes to the timer as it is.
        long remainingMillis = saleEnd.getTimeInMillis() - System.currentTimeMillis();
        // The timer is started here and not kept in a field; it gets the view to update.
        new SaleCountdownTimer(view, remainingMillis).start();
        purchaseViews = view;

        ActivityComponents components = getComponents();
        ArrayList<String> ids = productIds;
        FragmentActivity activity = components.activity;
        ActivityCallbackHelper callbackHelper = components.getCallbackHelper();
        PurchasePresenter presenter = new PurchasePresenter();
        // A new presenter starts with no purchase running.
        presenter.purchaseInProgress = false;
        // Five fixed product IDs known to the presenter; the intent's list is stored separately as
        // filterIds and may be null.
        presenter.availableProductIds = Arrays.asList(new String[]{"weekly_premium", "monthly_premium", "yearly_premium", "lifetime_premium",
                "lifetime_premium_offer"});
        presenter.activity = activity;
        presenter.dialogManager = callbackHelper;
        presenter.filterIds = ids;
        // Purchase state comes from the DialogManager instance for this activity and is observed
        // with the activity as lifecycle owner, as is the user type below.
        DialogManager.getInstance().get(activity).purchaseState.observe(activity, new ProductListObserver(presenter));
        User.userType.observe(activity, new UserTypeObserver(presenter));
        purchasePresenter = presenter;

        // The view is assigned to the presenter and used as content in one step, so presenter.view
        // is set before onStart reads it.
        setContentView((View) (presenter.view = purchaseViews).rootView);
    }

    @Override
    public final void onStart() {
        super.onStart();
        PurchasePresenter presenter = purchasePresenter;
        // Paired with unregisterListener in onStop, so the presenter gets view events only while
        // the activity is started.
        presenter.view.registerListener(presenter);
    }


    @Override
    public final void onStop() {
        super.onStop();
        PurchasePresenter presenter = purchasePresenter;
        // Mirrors onStart to keep the registration balanced.
        presenter.view.unregisterListener(presenter);
    }
}
