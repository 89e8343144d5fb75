/*
 * Holds the purchase screen's widgets and adapters as public fields, read and set by the
 * controllers registered through the inherited registry. showProducts hands a new product list to
 * the products adapter and redraws it.
 */
package purchase;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import billing.ProductItem;
import mvc.ListenerRegistry;

/** The purchase screen's views; its clicks go to the registered controllers. */
public final class PurchaseScreenViews extends ListenerRegistry<PurchaseScreenController> {
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public RecyclerView productsRecyclerView;
    public TextView restoreTextView;
    public ImageButton cancelButton;
    public TextView titleTextView;
    public View contentView;
    public Button buyButton;
    public Button closeButton;
    public View footerView;
    public View headerView;
    public PremiumPagerAdapter pagerAdapter;
    public PremiumItemAdapter productsAdapter;

    /** Lists the products; the first one starts selected. */
    public void showProducts(List<ProductItem> products) {
        // The list is stored by reference, so the adapter reads this same list object when it
        // binds rows.
        productsAdapter.products = products;
        // The selection goes back to 0 on every call, so an earlier choice never carries over to a
        // new list.
        productsAdapter.selected = 0;
        // Runs after both assignments so that every rebound row sees the new list and the new
        // selection together.
        productsAdapter.notifyDataSetChanged();
    }
}
