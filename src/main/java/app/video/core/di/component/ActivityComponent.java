package app.video.core.di.component;

import androidx.fragment.app.FragmentActivity;

import app.billing.BillingManager;
import app.video.core.ui.base.ViewFactory;
import db.DialogManager;

/** A screen's components: its activity, its view factory and the app's billing manager. */
public final class ActivityComponent {
    public final FragmentActivity activity;

    public ActivityComponent(FragmentActivity activity) {
        this.activity = activity;
    }

    public ViewFactory getViewFactory() {
        return new ViewFactory(activity.getLayoutInflater());
    }

    public BillingManager getBillingManager() {
        return DialogManager.getInstance().billingManager;
    }
}
