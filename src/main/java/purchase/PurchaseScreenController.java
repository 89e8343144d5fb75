package purchase;

import androidx.fragment.app.FragmentActivity;

import com.selvivan.video_merger.constants.User;

import java.util.ArrayList;
import java.util.List;

import billing.ProductItem;
import db.DialogManager;
import navigation.ScreenNavigator;

/** The purchase screen's actions: which products it offers, buying, restoring and closing. */
public final class PurchaseScreenController {
    public boolean isPurchasing;
    public FragmentActivity activity;
    public ScreenNavigator screenNavigator;
    public ArrayList<String> productIds;
    public PurchaseScreenViews view;
    public ProductItem selectedProduct;

    /** Shows the known products that this screen offers, in the order of its ids (the default ids when none were given). */
    public void onProductsChanged(List<ProductItem> products) {
        List<String> ids = productIds == null || productIds.isEmpty() ? DialogManager.getInstance().productIds : productIds;
        List<ProductItem> shown = new ArrayList<>();
        for (String id : ids) {
            for (ProductItem product : products) {
                if (id.equals(product.productId)) {
                    shown.add(product);
                    break;
                }
            }
        }
        selectedProduct = shown.isEmpty() ? null : shown.get(0);
        view.showProducts(shown);
    }

    public void onProductSelected(ProductItem product) {
        selectedProduct = product;
    }

    public void onBuyClicked() {
        if (selectedProduct == null) {
            return;
        }
        // Set before the purchase starts, so the next change of the user type closes the screen.
        isPurchasing = true;
        DialogManager.getInstance().showDialog(activity, selectedProduct.productId);
    }

    public void onRestoreClicked() {
        DialogManager.getInstance().get(activity).start();
    }

    public void onCloseClicked() {
        screenNavigator.goBack();
    }

    public void onUserStateChanged(User.Type type) {
        if (isPurchasing) {
            isPurchasing = false;
            screenNavigator.goBack();
        }
    }
}
