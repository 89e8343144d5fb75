package db;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;

import billing.ProductItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's billing entry point, as far as the start of the program calls it: it is set up once
 * from CustomApplication and holds the purchase screens' product ids in their default order.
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

    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
    }

    /**
     * The store's products for a screen; empty until the store has answered.
     */
    public static final class ProductsViewModel extends ViewModel {
        public final MutableLiveData<List<ProductItem>> purchaseItems = new MutableLiveData<>(new ArrayList<>());
    }

    public ProductsViewModel getViewModel(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(ProductsViewModel.class);
    }

    /**
     * Starts a purchase of the product through Play Billing; until the store connects nothing is
     * bought.
     */
    public void showDialog(Activity activity, String productId) {
        BillingClient client = BillingClient.newBuilder(activity)
                .setListener((result, purchases) -> { })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(productId.startsWith("lifetime") ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS)
                                .build()))
                        .build();
                client.queryProductDetailsAsync(params, (queryResult, details) -> {
                    if (details.isEmpty()) return;
                    BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(details.get(0));
                    if (details.get(0).getSubscriptionOfferDetails() != null && !details.get(0).getSubscriptionOfferDetails().isEmpty()) {
                        product.setOfferToken(details.get(0).getSubscriptionOfferDetails().get(0).getOfferToken());
                    }
                    client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(product.build())).build());
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
