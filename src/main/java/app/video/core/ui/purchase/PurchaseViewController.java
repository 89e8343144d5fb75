/*
 * Inflates the purchase screen without attaching it to the parent, and passes its buy, close and
 * row clicks to every registered Listener. The root comes from the constructor's inflater, while
 * product rows use the view factory's inflater. Listeners sit in a HashSet, so adding one twice
 * has no effect and their call order is unspecified.
 */
package app.video.core.ui.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivan.video_merger.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.billing2.entity.ProductItem;
import app.video.core.ui.base.ViewFactory;

/** The purchase screen's views: one row per product, buy and close; its clicks go to the listeners. */
public final class PurchaseViewController {

    public interface Listener {
        void onProductSelected(ProductItem product);

        void onBuyClicked();

        void onCloseClicked();
    }

    public final View rootView;
    public final Set<Listener> listeners = new HashSet<>();
    public final ViewFactory viewFactory;
    public final LinearLayout productList;

    public PurchaseViewController(LayoutInflater inflater, ViewGroup parent, ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
        rootView = inflater.inflate(R.layout.purchase_screen_2, parent, false);
        productList = rootView.findViewById(R.id.purchase2_products);
        rootView.findViewById(R.id.purchase2_buy).setOnClickListener(v -> {
            // A copy is iterated, so a listener can add or remove listeners inside its callback
            // without a ConcurrentModificationException.
            for (Listener listener : new ArrayList<>(listeners)) listener.onBuyClicked();
        });
        rootView.findViewById(R.id.purchase2_close).setOnClickListener(v -> {
            for (Listener listener : new ArrayList<>(listeners)) listener.onCloseClicked();
        });
    }

    /** Lists the products; tapping a row selects it. */
    public void showProducts(List<ProductItem> products) {
        // Old rows are cleared first, so each call replaces the list instead of appending, and an
        // empty list leaves no rows.
        productList.removeAllViews();
        for (ProductItem product : products) {
            // The list is passed only for layout params, and the row is added explicitly below.
            // The price is micros divided by one million, shown to two decimals in US format:
            // 4990000 with USD shows "USD 4.99".
            View row = viewFactory.layoutInflater.inflate(R.layout.purchase_product_row, productList, false);
            ((TextView) row.findViewById(R.id.purchase_product_title)).setText(product.getTitle());
            ((TextView) row.findViewById(R.id.purchase_product_price)).setText(String.format(Locale.US, "%s %.2f",
                    product.getPriceCurrencyCode(), product.getOriginalPriceAmountMicros() / 1_000_000.0));
            row.setOnClickListener(v -> {
                // Only the tapped row is marked selected and every other row is cleared, so at
                // most one row looks selected.
                for (int i = 0; i < productList.getChildCount(); i++) productList.getChildAt(i).setSelected(productList.getChildAt(i) == v);
                for (Listener listener : new ArrayList<>(listeners)) listener.onProductSelected(product);
            });
            productList.addView(row);
        }
    }
}
