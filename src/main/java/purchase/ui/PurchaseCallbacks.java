/*
 * The user actions the purchase screen forwards from its views: buy, select a product by index,
 * restore, go back and show the cancellation guide.
 */
package purchase.ui;

import com.selvivan.video_merger.model.SelectableProductInfo;

import java.util.ArrayList;

public interface PurchaseCallbacks {
    void purchase();

    void selectProduct(int position, ArrayList<SelectableProductInfo> products);

    void restorePurchases();

    void goBack();

    void showCancelGuide();
}
