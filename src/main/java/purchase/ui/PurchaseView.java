/*
 * Holds the purchase screen's views and its set of PurchaseCallbacks listeners, inherited from
 * ListenerRegistry together with rootView. The click listeners iterate the listener set,
 * ProductListObserver and PurchasePresenter switch its layouts and adapter, and SaleCountdownTimer
 * writes the three unit fields and the title texts.
 */
package purchase.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import mvc.ListenerRegistry;
import billing.ProductItem;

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
    public LinearLayout timerLayout;
    /**
     * The three unit values receive hours, minutes and seconds from SaleCountdownTimer, in the
     * order first, second, third.
     */
    public TextView secondUnitValue;
    public TextView firstUnitValue;
    public TextView thirdUnitValue;

    public TextView descriptionText;
    public LinearLayout offerLayout;
    public LinearLayout bannerLayout;
    public LinearLayout footerLayout;

    public TextView noteText;

    public ConstraintLayout mainLayout;
    public ConstraintLayout productListLayout;
    public Button cancelGuideButton;
    public ImageView backButton;
    public LinearLayout firstUnitLayout;
    public LinearLayout secondUnitLayout;
    public LinearLayout thirdUnitLayout;
    public TextView firstUnitLabel;
    public TextView secondUnitLabel;
    public TextView thirdUnitLabel;
    public TextView purchaseButton;
    public TextView restoreText;

    public void showTrialLabel(ProductItem selectedProductItem) {
        // Chooses between two string resources by whether the product has a free trial;
        // selectedProductItem and its freeTrialPeriod must not be null.
        trialText.setText(!selectedProductItem.freeTrialPeriod.isEmpty() ? rootView.getContext().getString(2131951967) : rootView.getContext().getString(2131952469));

    }
}
