/*
 * Fills the purchase dialog's title and price text when a list of ProductItem values arrives. Each
 * item whose productId equals the dialog's PURCHASE_ITEM argument picks a title string resource,
 * or its own title for unknown ids. It also picks a period label resource and a price built from
 * priceMicros, and writes them into titleText and contentText. The matched item is stored in the
 * dialog's purchaseManager field, which PurchaseClickListener later sends with its dismissed
 * event.
 */
package app.promo;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Locale;

import billing.ProductItem;

import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog;

public final class PurchaseItemsObserver implements Observer {
    public final PurchaseDialog fragment;

    public PurchaseItemsObserver(PurchaseDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        PurchaseDialog fragment = this.fragment;
        // A null or empty list does nothing, and so does a dialog that is not added, since
        // getString below needs an attached fragment.
        if (list != null && !list.isEmpty() && fragment.isAdded()) {
            for (ProductItem productItem : (List<ProductItem>) list) {
                // The argument is re-read for every item; without a PURCHASE_ITEM string no item
                // matches and neither text view changes.
                if (fragment.getArguments() != null && fragment.getArguments().getString("PURCHASE_ITEM", null) != null) {
                    String id = productItem.productId;
                    // If several items share the requested id, each overwrites both texts and
                    // purchaseManager, so the last match in the list wins.
                    if (id.equals(fragment.getArguments().getString("PURCHASE_ITEM", null))) {
                        TextView titleText = fragment.titleText;
                        int period = -1;
                        String title;
                        switch (id) {
                            // Both lifetime ids share one title resource; they also reach the
                            // default period label below, because period stays -1 for them.
                            case "lifetime_premium":
                            case "lifetime_premium_offer":
                                title = fragment.getString(2131952460);
                                break;
                            case "yearly_premium":
                                title = fragment.getString(2131952498);
                                break;
                            case "weekly_premium":
                                title = fragment.getString(2131952494);
                                break;
                            case "yearly_premium_without_trial":
                                title = fragment.getString(2131952497);
                                break;
                            case "monthly_premium":
                                title = fragment.getString(2131952167);
                                break;
                            case "monthly_premium_without_trial":
                                title = fragment.getString(2131952166);
                                break;
                            default:
                                // Unknown ids fall back to the product's own title from the
                                // billing data.
                                title = productItem.title;
                                break;
                        }
                        titleText.setText(title);
                        TextView contentText = fragment.contentText;
                        Locale locale = Locale.US;
                        String prefix = fragment.getString(2131952451);
                        String currency = productItem.currency;
                        // Dividing priceMicros by one million gives units, so 4990000 becomes
                        // 4.99.
                        Double price = productItem.priceMicros / 1E06;
                        // maps the product id to the period label shown after the price
                        switch (id) {
                            case "yearly_premium":
                                period = 0;
                                break;
                            case "weekly_premium":
                                period = 1;
                                break;
                            case "yearly_premium_without_trial":
                                period = 2;
                                break;
                            case "monthly_premium":
                                period = 3;
                                break;
                            case "monthly_premium_without_trial":
                                period = 4;
                                break;
                            default:
                                break;
                        }
                        String periodLabel;
                        // Yearly ids (0 and 2) share one label, weekly (1) has its own, monthly
                        // ids (3 and 4) share another, and -1 takes the default resource.
                        switch (period) {
                            case 0:
                            case 2:
                                periodLabel = fragment.getString(2131952496);
                                break;
                            case 1:
                                periodLabel = fragment.getString(2131952493);
                                break;
                            case 3:
                            case 4:
                                periodLabel = fragment.getString(2131952165);
                                break;
                            default:
                                periodLabel = fragment.getString(2131952028);
                                break;
                        }
                        // Locale.US keeps a dot as the decimal separator. With currency USD and
                        // 4990000 micros the text reads the prefix, then "USD 4.99 /" and the
                        // period label, while 1234567 micros round to 1.23.
                        contentText.setText(String.format(locale, "%s %s %.2f / %s", prefix, currency, price, periodLabel));
                        fragment.purchaseManager = productItem;
                    }
                }
            }
        }
    }
}
