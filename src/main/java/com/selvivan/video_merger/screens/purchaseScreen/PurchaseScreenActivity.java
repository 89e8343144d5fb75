/*
 * Builds the premium purchase screen in onCreate and hands it to a controller. It reads product
 * ids from the launching intent, inflates the layout and fills a PurchaseScreenViews holder with
 * child views, adapters and click listeners. It then creates a PurchaseScreenController wired to
 * the host activity, the navigator and those ids, and the controller keeps the same views holder
 * as its view. The controller is fed by observers on DialogManager's purchase state and on
 * User.state. onStart registers the controller as a listener on that view and onStop removes it,
 * so view events reach the controller only while the activity is started.
 */
package com.selvivan.video_merger.screens.purchaseScreen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvivan.video_merger.constants.User;
import com.selvivan.video_merger.model.PremiumItemList;

import java.util.ArrayList;
import java.util.Timer;

import base.BaseActivity;
import app.remoteconfig2.RemoteConfigManager;
import db.DialogManager;
import di.ControllerCompositionRoot;
import navigation.ScreenNavigator;
import purchase.BuyButtonListener;
import purchase.CancelButtonListener;
import purchase.CloseButtonListener;
import purchase.DelayedCancelButtonReveal;
import purchase.PageAutoScrollTask;
import purchase.PremiumItemAdapter;
import purchase.PremiumPagerAdapter;
import purchase.PurchaseItemClickHandler;
import purchase.PurchaseScreenController;
import purchase.PurchaseScreenViews;
import purchase.PurchaseStateObserver;
import purchase.RestoreButtonListener;
import purchase.TabSelectionListener;
import purchase.TabTitleProvider;
import purchase.UserStateObserver;

/**
 * Activity for buying premium through in-app purchases.
 */
public class PurchaseScreenActivity extends BaseActivity {

    /**
     * Views holder built in onCreate; the controller's view field points at this same instance.
     */
    public PurchaseScreenViews viewHolder;
    /**
     * Assigned in onCreate; onStart and onStop dereference it, so they depend on onCreate having
     * finished.
     */
    public PurchaseScreenController controller;
    /**
     * Passed to the controller. Stays an empty list when the intent has no extras at all.
     */
    public ArrayList<String> productIds = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // When extras exist without KEY_PRODUCT_IDS, Bundle.getStringArrayList yields null and
        // that null replaces the empty default.
        if (extras != null) {
            productIds = extras.getStringArrayList("KEY_PRODUCT_IDS");
        }

        LayoutInflater inflater = getCompositionRoot().getViewFactory().layoutInflater;
        PurchaseScreenViews views = new PurchaseScreenViews();
        // Bound to the main looper so the delayed cancel-button reveal runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Inflated with a null parent and attachToRoot false; the root is attached only by
        // setContentView at the end of onCreate.
        View rootView = inflater.inflate(2131558430, null, false);
        views.rootView = rootView;
        views.viewPager = (ViewPager2) ((View) views.rootView).findViewById(2131362941);
        views.tabLayout = (TabLayout) ((View) views.rootView).findViewById(2131362728);
        RecyclerView productsRecyclerView = views.productsRecyclerView =
                (RecyclerView) ((View) views.rootView).findViewById(2131362623);
        // A RecyclerView lays out no rows without a layout manager; this one makes the products a
        // linear list.
        productsRecyclerView.setLayoutManager(new LinearLayoutManager(((View) views.rootView).getContext()));
        views.restoreTextView = (TextView) ((View) views.rootView).findViewById(2131362816);
        views.cancelButton = (ImageButton) ((View) views.rootView).findViewById(2131362288);

        // The cancel button can be hidden for a remotely configured delay
        FirebaseRemoteConfig remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
        // The button is hidden and revealed later only when the flag is true; with no remote
        // config instance it stays visible from the start.
        if (remoteConfig != null && remoteConfig.getBoolean("is_load_delay_purchase_screen_cancel_button")) {
            views.cancelButton.setVisibility(View.INVISIBLE);
            DelayedCancelButtonReveal reveal = new DelayedCancelButtonReveal(views);
            FirebaseRemoteConfig delayConfig = RemoteConfigManager.getInstance().remoteConfig;
            // The delay is read from remote config in milliseconds, with 2000 when the instance is
            // null. Example: a configured value of 3000 keeps the button invisible for three
            // seconds before DelayedCancelButtonReveal runs.
            handler.postDelayed(reveal,
                    delayConfig == null ? 2000L
                            : delayConfig.getLong("load_delay_time_of_cancel_button_in_purchase_screen"));
        }

        views.titleTextView = (TextView) ((View) views.rootView).findViewById(2131362849);
        views.contentView = ((View) views.rootView).findViewById(2131362396);
        views.buyButton = (Button) ((View) views.rootView).findViewById(2131361967);
        views.closeButton = (Button) ((View) views.rootView).findViewById(2131361968);
        views.footerView = ((View) views.rootView).findViewById(2131362400);
        views.headerView = ((View) views.rootView).findViewById(2131361808);

        // Four fixed slider pages, each built from a string resource and two drawable resources;
        // their count also drives the auto-scroll timer below.
        ArrayList<PremiumItemList> premiumItems = new ArrayList<>();
        premiumItems.add(new PremiumItemList(((View) views.rootView).getContext().getString(2131951683),
                2131230901, 2131230900));
        premiumItems.add(new PremiumItemList(((View) views.rootView).getContext().getString(2131952246),
                2131231625, 2131230894));
        premiumItems.add(new PremiumItemList(((View) views.rootView).getContext().getString(2131951981),
                2131231071, 2131231070));
        premiumItems.add(new PremiumItemList(((View) views.rootView).getContext().getString(2131952010),
                2131231678, 2131230900));

        Context pagerContext = ((View) views.rootView).getContext();
        PremiumPagerAdapter pagerAdapter = new PremiumPagerAdapter();
        pagerAdapter.context = pagerContext;
        pagerAdapter.items = premiumItems;
        views.pagerAdapter = pagerAdapter;

        Context productsContext = ((View) views.rootView).getContext();
        PremiumItemAdapter productsAdapter = new PremiumItemAdapter();
        // The products adapter starts with an empty list.
        productsAdapter.products = new ArrayList<>();
        productsAdapter.context = productsContext;
        views.productsAdapter = productsAdapter;
        // Item clicks go to PurchaseItemClickHandler, which gets the whole views holder rather
        // than a single row.
        productsAdapter.clickListener = new PurchaseItemClickHandler(views);
        views.productsRecyclerView.setAdapter(productsAdapter);
        // The pager must have its adapter before TabLayoutMediator.attach, which fails on a
        // ViewPager2 without one.
        views.viewPager.setAdapter(views.pagerAdapter);

        new TabLayoutMediator(views.tabLayout, views.viewPager, new TabTitleProvider()).attach();

        // Pages of the premium feature slider advance automatically
        int pageCount = views.pagerAdapter.items.size();
        // Timer runs on its own thread: first tick after 1.5 s, then every 1.5 s. The page count
        // is captured once here, so with the four pages above the task always works with 4.
        new Timer().schedule(new PageAutoScrollTask(views, pageCount), 1500L, 1500L);

        views.cancelButton.setOnClickListener(new CancelButtonListener(views));
        views.restoreTextView.setOnClickListener(new RestoreButtonListener(views));
        views.buyButton.setOnClickListener(new BuyButtonListener(views));
        views.closeButton.setOnClickListener(new CloseButtonListener(views));
        views.tabLayout.setOnTabSelectedListener(new TabSelectionListener());
        // Stored before the controller is built, because the controller's view is set from this
        // field.
        viewHolder = views;

        ControllerCompositionRoot compositionRoot = getCompositionRoot();
        ArrayList<String> ids = productIds;
        FragmentActivity activity = compositionRoot.activity;
        ScreenNavigator screenNavigator = compositionRoot.getScreenNavigator();
        PurchaseScreenController purchaseController = new PurchaseScreenController();
        // A new controller starts in the not-purchasing state.
        purchaseController.isPurchasing = false;
        purchaseController.activity = activity;
        purchaseController.screenNavigator = screenNavigator;
        purchaseController.productIds = ids;
        // Both observers use the activity as owner and forward to the same controller.
        DialogManager.getInstance().get(activity).purchaseState
                .observe(activity, new PurchaseStateObserver(purchaseController));
        User.state.observe(activity, new UserStateObserver(purchaseController));
        controller = purchaseController;
        purchaseController.view = viewHolder;

        // start() runs only after the purchaseState observer is attached.
        DialogManager.getInstance().get(activity).start();

        // The root is shown last, once listeners and controller are in place.
        setContentView((View) viewHolder.rootView);
    }


    @Override
    public final void onStart() {
        super.onStart();
        PurchaseScreenController controller = this.controller;
        // Paired with onStop: the controller hears view events only between start and stop.
        controller.view.registerListener(controller);
    }

    @Override
    public final void onStop() {
        super.onStop();
        PurchaseScreenController controller = this.controller;
        // Undoes the onStart registration so a stopped activity gets no view callbacks.
        controller.view.unregisterListener(controller);
    }


    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

}
