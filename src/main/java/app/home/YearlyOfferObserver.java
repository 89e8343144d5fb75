/*
 * Same logic as the lifetime banner, but for the "yearly_premium" product. The percentage saved
 * against the "weekly_base" price is drawn into the yearly offer view through the shared
 * PromoScreen instance.
 */
package app.home;

import actions.TextRenderer;

import app.promo.PromoScreen;

import offers.YearlyArgs;

import billing.ProductItem;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.Observer;

import app.pricing.JobSchedulingConfigFactory;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import java.util.List;

public final class YearlyOfferObserver implements Observer {
    public final HomePresenter host;

    public YearlyOfferObserver(HomePresenter homePresenter) {
        this.host = homePresenter;
    }

    @Override
    // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        List<ProductItem> list = (List) obj;
        // Null or empty lists are skipped, which leaves any earlier banner in place.
        if (list != null && !list.isEmpty()) {
            ProductItem productItem2 = null;
            ProductItem productItem3 = null;
            for (ProductItem productItem4 : list) {
                if (productItem2 == null && "weekly_base".equals(productItem4.productId)) {
                    productItem2 = productItem4;
                }
                if (productItem3 == null && "yearly_premium".equals(productItem4.productId)) {
                    productItem3 = productItem4;
                }
                if (productItem2 != null && productItem3 != null) {
                    break;
                }
            }
            // Both products must exist; otherwise there is no percentage to show.
            if (productItem2 == null || productItem3 == null) {
                return;
            }
            // Discount of the yearly offer against the weekly price, in percent.
            Double dComputeAnnualPrice = JobSchedulingConfigFactory.computeAnnualPrice(productItem3, productItem2);
            Double dMicrosToUnits = JobSchedulingConfigFactory.microsToUnits(productItem3.priceMicros);
            // For example, a computed 520.0 and a yearly price of 390.0 give (520 - 390) * 100 /
            // 520 = 25. The cast truncates any fraction.
            int iDoubleValue = (int) (((dComputeAnnualPrice.doubleValue() - dMicrosToUnits.doubleValue()) * 100.0d) / dComputeAnnualPrice.doubleValue());
            // Zero or negative savings draw nothing.
            if (iDoubleValue > 0) {
                PromoScreen promoScreen = PromoScreen.INSTANCE;
                HomePresenter homePresenter = this.host;
                ComposeView composeView = homePresenter.context.yearlyOfferView;
                // The view may not be set yet, in which case this emission is dropped.
                if (composeView != null) {
                    composeView.setContent((kotlin.jvm.functions.Function2) new ComposableLambdaImpl(-276851146, true, new TextRenderer(promoScreen, iDoubleValue, new YearlyArgs(homePresenter, productItem3))));
                }
            }
        }
    }
}
