/*
 * Turns each product list published by billing into the purchase screen's selectable cards. It
 * removes duplicate ids and records the weekly base product. It keeps either the presenter's deal
 * ids or its available ids, and works out an annual comparison cost and saving percentage for each
 * product kept. It then sorts them by the remote-config order and marks exactly one as selected,
 * storing it in presenter.selectedProduct. Finally it hands the list to the adapter and updates
 * the trial label.
 */
package purchase.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvivan.video_merger.model.SelectableProductInfo;

import comparators.ProductOrderComparator;
import app.pricing.JobSchedulingConfigFactory;
import billing.ProductItem;
import app.remoteconfig2.RemoteConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class ProductListObserver implements Observer<List<ProductItem>> {
    public final PurchasePresenter presenter;

    public ProductListObserver(PurchasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(List<ProductItem> productItems) {
        // No products means loading failed: setLoadingState(true) shows the error layout and retry
        // button instead of content.
        if (productItems == null || productItems.isEmpty()) {
            presenter.setLoadingState(true);
            return;
        }

        // Remove duplicates by productId
        HashSet<String> uniqueProductIds = new HashSet<>();
        ArrayList<ProductItem> uniqueProducts = new ArrayList<>();

        // Keeps the first item for each productId in its original order; later items with the same
        // id are dropped.
        for (ProductItem item : productItems) {
            if (!uniqueProductIds.contains(item.productId)) {
                uniqueProductIds.add(item.productId);
                uniqueProducts.add(item);
            }
        }

        // Replace productItems with the filtered list
        productItems = uniqueProducts;
        ArrayList<String> activeDealIds = presenter.filterIds;
        try {
            if (!productItems.isEmpty()) {
                presenter.view.loadingLayout.setVisibility(View.GONE);
                presenter.view.contentLayout.setVisibility(View.VISIBLE);
                ArrayList<SelectableProductInfo> selectableProducts = new ArrayList<>();

                // Iterate over all products to find the base product
                for (ProductItem product : productItems) {
                    // The static baseProduct is shared across presenters and is only overwritten
                    // when "weekly_base" is present, so an earlier value stays in place otherwise.
                    // It is the reference passed to computeAnnualPrice for every product.
                    if (product.productId.equals("weekly_base")) {
                        PurchasePresenter.baseProduct = product;
                    }
                }

                for (ProductItem product : productItems) {
                    Double costBasedOnAnnual;
                    // Without deal ids, products must be in availableProductIds and pass the
                    // lifetime rule; with deal ids, only products whose id is in that list are
                    // shown, with no other filter.
                    if (activeDealIds == null || activeDealIds.isEmpty()) {
                        if (!presenter.availableProductIds.contains(product.productId)) continue;
                        // The lifetime offer flag switches between the two lifetime products: when
                        // active "lifetime_premium" is hidden, when inactive
                        // "lifetime_premium_offer" is hidden, and all other ids pass.
                        if (!(product.productId.equals("lifetime_premium") && RemoteConfigManager.getInstance().isLifetimeOfferActive()) &&
                                !(product.productId.equals("lifetime_premium_offer") && !RemoteConfigManager.getInstance().isLifetimeOfferActive())) {
                            costBasedOnAnnual = JobSchedulingConfigFactory.computeAnnualPrice(product, PurchasePresenter.baseProduct);
                            Double costUnit = JobSchedulingConfigFactory.microsToUnits(product.priceMicros);
                            // Saving against the annual comparison cost, truncated to int: annual
                            // 52.00 and price 31.20 give 20.8 × 100 / 52 = 40; a result of 39.9
                            // would show 39.
                            int savePercentage = (int) ((costBasedOnAnnual - costUnit) * 100 / costBasedOnAnnual);
                            // The comparison text shows the annual cost, not the product's own
                            // price, e.g. "USD 52.00".
                            String costDetails = String.format(Locale.US,
                                    "%s %.2f",
                                    product.currency,
                                    costBasedOnAnnual);

                            // Every card starts unselected; the second flag is true only for
                            // "lifetime_premium".
                            selectableProducts.add(new SelectableProductInfo(
                                    false, product.productId.equals("lifetime_premium"), product, costDetails,
                                    savePercentage));
                        }
                    } else {
                        if (activeDealIds.contains(product.productId)) {
                            costBasedOnAnnual = JobSchedulingConfigFactory.computeAnnualPrice(product, PurchasePresenter.baseProduct);
                            Double costUnit = JobSchedulingConfigFactory.microsToUnits(product.priceMicros);
                            int savePercentage = (int) ((costBasedOnAnnual - costUnit) * 100 / costBasedOnAnnual);
                            String costDetails = String.format(Locale.US,
                                    "%s %.2f",
                                    product.currency,
                                    costBasedOnAnnual);

                            selectableProducts.add(new SelectableProductInfo(
                                    false,
                                    product.productId.equals("lifetime_premium"),
                                    product,
                                    costDetails,
                                    savePercentage));
                        }
                    }
                }

                if (!selectableProducts.isEmpty()) {
                    List<String> sortingOrder = RemoteConfigManager.getInstance().getSortingOrder();
                    selectableProducts.sort(new ProductOrderComparator(sortingOrder));

                    // Selection priority: the remote-config "initial_purchase_select_option" id,
                    // or "lifetime_premium" when config is unavailable; then the lifetime product
                    // matching the offer flag; then the first card after sorting.
                    boolean isSelected = false;
                    for (SelectableProductInfo selectableProduct : selectableProducts) {
                        FirebaseRemoteConfig remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
                        if (selectableProduct.getProductItem().productId.equals(remoteConfig == null ? "lifetime_premium"
                                : remoteConfig.getString("initial_purchase_select_option"))) {
                            selectableProduct.setSelected(true);
                            presenter.selectedProduct = selectableProduct.getProductItem();
                            isSelected = true;
                            break;
                        }
                    }

                    if (!isSelected) {
                        // When the offer is active only "lifetime_premium_offer" can match,
                        // otherwise only "lifetime_premium"; the first matching card in sorted
                        // order wins.
                        for (SelectableProductInfo selectableProduct : selectableProducts) {
                            if (RemoteConfigManager.getInstance().isLifetimeOfferActive() && selectableProduct.getProductItem().productId.equals("lifetime_premium_offer")) {
                                selectableProduct.setSelected(true);
                                presenter.selectedProduct = selectableProduct.getProductItem();
                                isSelected = true;
                                break;
                            }

                            if (!RemoteConfigManager.getInstance().isLifetimeOfferActive() && selectableProduct.getProductItem().productId.equals("lifetime_premium")) {
                                selectableProduct.setSelected(true);
                                presenter.selectedProduct = selectableProduct.getProductItem();
                                isSelected = true;
                                break;
                            }
                        }
                    }

                    if (!isSelected) {
                        selectableProducts.get(0).setSelected(true);
                        presenter.selectedProduct = selectableProducts.get(0).getProductItem();
                    }

                    // The adapter list is replaced only when at least one card survived filtering;
                    // otherwise the previous cards stay.
                    ProductAdapter adapter = presenter.view.adapter;
                    adapter.products = selectableProducts;
                    adapter.notifyDataSetChanged();
                    presenter.view.showTrialLabel(presenter.selectedProduct);
                }
            }
        } catch (Exception e) {
        }
        // Runs after a normal pass, after an exception and when no card survived, so the content
        // layout is always shown at the end of a non-empty update.
        presenter.setLoadingState(false);
    }
}
