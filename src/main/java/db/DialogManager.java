package db;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.ProductDetails;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.screens.newPurchaseScreen.YearEndSalePurchaseScreenActivity;

import app.billing.BillingManager;
import billing.ProductItem;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's billing front: set up once from CustomApplication, it holds the purchase screens'
 * product ids in their default order and hands the screens the stored products and purchases.
 */
public final class DialogManager {

    private static DialogManager instance;

    public final List<String> productIds = new ArrayList<>(Arrays.asList(
            "weekly_premium", "monthly_premium", "yearly_premium", "lifetime_premium", "lifetime_premium_offer"));
    public Context context;

    public static synchronized DialogManager getInstance() {
        if (instance == null) instance = new DialogManager();
        return instance;
    }

    public BillingManager billingManager;

    /**
     * Opens the billing database and client and starts the store connection; products and
     * purchases are queried once it is up.
     */
    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        billingManager = BillingManager.Companion.getInstance(this.context, this);
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> billingManager.retryAfterDelay(0, continuation));
    }

    /** The stored products (product_table) as the screens show them; empty before billing is set up. */
    public LiveData<List<ProductItem>> products() {
        if (billingManager == null) return new MutableLiveData<>(new ArrayList<>());
        return Transformations.map(billingManager.getInAppPurchases(), rows -> {
            List<ProductItem> items = new ArrayList<>();
            for (app.billing2.entity.ProductItem row : rows) {
                ProductItem item = new ProductItem(row.getSku());
                item.title = row.getTitle();
                item.currency = row.getPriceCurrencyCode();
                item.priceMicros = row.getOriginalPriceAmountMicros();
                item.freeTrialPeriod = row.getFreeTrialPeriod();
                items.add(item);
            }
            return items;
        });
    }

    /**
     * The store's products for a screen; empty until the store has answered.
     */
    public static final class ProductsViewModel extends ViewModel {
        public final LiveData<List<ProductItem>> purchaseItems = getInstance().products();
    }

    public ProductsViewModel getViewModel(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(ProductsViewModel.class);
    }

    /** The same products for the home screen's sale offers. */
    public static final class OfferViewModel extends ViewModel {
        public final LiveData<List<ProductItem>> contentLiveData = getInstance().products();
    }

    public OfferViewModel getOfferViewModel(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(OfferViewModel.class);
    }

    /** Opens the sale purchase screen offering the one product. */
    public void show(Activity activity, String productId) {
        activity.startActivity(new Intent(activity, YearEndSalePurchaseScreenActivity.class)
                .putStringArrayListExtra("KEY_PRODUCT_IDS", new ArrayList<>(Collections.singletonList(productId))));
    }

    /** The same products for an activity that observes them under this name. */
    public static final class Billing {
        public final LiveData<List<ProductItem>> liveData = getInstance().products();
    }

    public Billing forActivity(Activity activity) {
        return new Billing();
    }

    /**
     * A purchase screen's billing: the stored products it lists, and start() asks the store
     * again for the purchases and products.
     */
    public static final class Session {
        public final LiveData<List<ProductItem>> purchaseState = getInstance().products();

        public void start() {
            if (getInstance().billingManager != null) getInstance().billingManager.refreshAgain();
        }
    }

    public Session get(Activity activity) {
        return new Session();
    }

    /**
     * Starts a purchase of the product through Play Billing with the details the store gave;
     * without them nothing is bought and the user is told to try again.
     */
    public void showDialog(Activity activity, String productId) {
        List<ProductDetails> known = new ArrayList<>(billingManager.getInAppProductDetails());
        known.addAll(billingManager.getSubscriptionProductDetails());
        for (ProductDetails details : known) {
            if (details.getProductId().equals(productId)) {
                billingManager.launchBillingFlow(activity, details);
                return;
            }
        }
        Toast.makeText(activity, R.string.fetching_sku_details, Toast.LENGTH_SHORT).show();
    }
}
