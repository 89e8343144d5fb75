/*
 * Builds a purchase screen whose view comes from a PurchaseViewController and whose user actions
 * are handled by a PurchaseListener tied to the billing manager. onCreate links the listener to
 * the controller and shows the controller's root view. onStart then adds the listener to the
 * controller's listener list, and onStop removes it.
 */
package com.selvivan.video_merger.screens.purchaseScreen2;

import android.os.Bundle;

import app.video.core.di.component.ActivityComponent;
import app.video.core.ui.base.ViewFactory;
import app.video.core.ui.base.activity.BaseComponentActivity;
import app.video.core.ui.purchase.PurchaseListener;
import app.video.core.ui.purchase.PurchaseViewController;

public class PurchaseScreenActivity2 extends BaseComponentActivity {
    public PurchaseViewController presenter;
    public PurchaseListener purchaseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewFactory viewFactory = getActivityComponent().getViewFactory();
        presenter = new PurchaseViewController(viewFactory.layoutInflater, null, viewFactory);
        ActivityComponent activityComponent = getActivityComponent();
        PurchaseListener listener = new PurchaseListener(activityComponent.activity, activityComponent.getBillingManager());
        purchaseListener = listener;
        // onStart and onStop reach the controller through this field, so it must be set here in
        // onCreate before either runs.
        listener.viewController = presenter;
        listener.initialize();
        setContentView(presenter.rootView);
    }

    // The listener only receives view events while the screen is visible.
    @Override
    public void onStart() {
        super.onStart();
        purchaseListener.viewController.listeners.add(purchaseListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        purchaseListener.viewController.listeners.remove(purchaseListener);
    }
}
