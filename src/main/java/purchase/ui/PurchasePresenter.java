/*
 * Handles the purchase screen's user actions and its loading and error states. ProductListObserver
 * fills selectedProduct and the adapter, and the click listeners call the PurchaseCallbacks
 * methods here. purchase raises purchaseInProgress, and UserTypeObserver uses that flag to close
 * the activity once the user type changes.
 */
package purchase.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selvivan.video_merger.dialogs.infoDialog.InfoDialog;
import com.selvivan.video_merger.model.SelectableProductInfo;

import db.DialogManager;
import helper.ActivityCallbackHelper;
import billing.ProductItem;

import java.util.ArrayList;
import java.util.List;

public final class PurchasePresenter implements PurchaseCallbacks {
    public FragmentActivity activity;
    public PurchaseView view;
    public ActivityCallbackHelper dialogManager;
    /**
     * Ids allowed on the screen when filterIds is null or empty.
     */
    public List<String> availableProductIds;
    public ProductItem selectedProduct;
    public boolean purchaseInProgress;
    /**
     * Static, so the weekly base product found by any ProductListObserver is shared by every
     * presenter instance.
     */
    public static ProductItem baseProduct;
    /**
     * When non-empty, only these ids are shown, and availableProductIds and the lifetime rule are
     * ignored.
     */
    public ArrayList<String> filterIds;


    @Override
    public void purchase() {
        // Needs a selected product; before ProductListObserver picks one, a purchase tap does
        // nothing.
        if (activity != null && selectedProduct != null) {
            purchaseInProgress = true;
            DialogManager.getInstance().showDialog(activity, selectedProduct.productId);
        }
    }

    @Override
    public void selectProduct(int index, ArrayList<SelectableProductInfo> products) {
        if (products == null) {
            return;
        }
        // index must be a valid position in products; the loop then leaves exactly one entry
        // selected, e.g. index 2 of 4 gives false, false, true, false.
        selectedProduct = products.get(index).getProductItem();
        for (int i = 0, count = products.size(); i < count; i++) {
            products.get(i).setSelected(index == i);
        }

        ProductAdapter adapter = view.adapter;
        adapter.products = products;
        adapter.notifyDataSetChanged();
        view.showTrialLabel(selectedProduct);
    }

    @Override
    public void restorePurchases() {
        // Shows the loading layout and hides retry while the restore runs; ProductListObserver
        // later hides loading again through setLoadingState.
        view.loadingLayout.setVisibility(View.VISIBLE);
        view.retryButton.setVisibility(View.GONE);
        DialogManager.getInstance().get(activity).start();
    }

    @Override
    public void goBack() {
        activity.onBackPressed();
    }

    @Override
    public void showCancelGuide() {
        dialogManager.dialogFragmentHelper().showDialog(InfoDialog.newInstance(
                2131231136,
                activity.getString(2131952440),
                activity.getString(2131951741),
                activity.getString(2131951834),
                null,
                1,
                true,
                true
        ), "SUBS_CANCEL_GUIDE_DIALOG");
    }

    /**
     * The loading layout is always hidden. true shows the error layout and retry button and hides
     * content, trial and footer text; false shows content, trial and footer text and hides error
     * and retry.
     */
    public void setLoadingState(boolean showError) {
        view.loadingLayout.setVisibility(View.GONE);
        if (showError) {
            view.contentLayout.setVisibility(View.GONE);
            view.errorLayout.setVisibility(View.VISIBLE);
            view.retryButton.setVisibility(View.VISIBLE);
            view.trialText.setVisibility(View.GONE);
            view.footerText.setVisibility(View.GONE);
        } else {
            view.contentLayout.setVisibility(View.VISIBLE);
            view.errorLayout.setVisibility(View.GONE);
            view.retryButton.setVisibility(View.GONE);
            view.trialText.setVisibility(View.VISIBLE);
            view.footerText.setVisibility(View.VISIBLE);
        }
    }
}
