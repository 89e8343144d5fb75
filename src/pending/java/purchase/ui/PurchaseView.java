package purchase.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import observable.ListenerRegistry;
import product.ProductItem;

/**
 * Holds the purchase screen views. The listeners set and rootView come from ListenerRegistry.
 */
public final class PurchaseView extends ListenerRegistry<PurchaseCallbacks> {
    public ImageView headerImage;
    public TextView titleText;
    public TextView subtitleText;
    public ConstraintLayout contentLayout;

    public TextView footerText;
    public ProductAdapter adapter;
    public Button retryButton;
    public TextView trialText;
    public ConstraintLayout loadingLayout;
    public TextView headerText;
    public ConstraintLayout errorLayout;
    public ConstraintLayout monthlyPlanLayout;
    public LinearLayout countdownLayout;
    public TextView minutesText;
    public TextView hoursText;
    public TextView secondsText;

    public TextView descriptionText;
    public LinearLayout offerLayout;
    public LinearLayout bannerLayout;
    public LinearLayout footerLayout;

    public TextView noteText;

    public void showTrialLabel(ProductItem selectedProductItem) {
        // Picks between two texts by whether freeTrialPeriod is empty. Neither selectedProductItem
        // nor its freeTrialPeriod may be null.
        trialText.setText(!selectedProductItem.freeTrialPeriod.isEmpty() ? rootView.getContext().getString(2131951967) : rootView.getContext().getString(2131952469));

    }
}
