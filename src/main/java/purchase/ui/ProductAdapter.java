/*
 * Binds the list of SelectableProductInfo entries to product cards in a RecyclerView.
 * onCreateViewHolder inflates one of two card layouts, picked by the remote config value
 * "year_end_sale_purchase_screen_variant", and caches each child view in a ProductViewHolder.
 * onBindViewHolder fills in title, description, price and savings text, and styles the card by the
 * same variant and by the item's selected flag. The holder also keeps the current PurchaseView,
 * list and position, so the card's ProductCardClickListener can report which product was tapped.
 * ProductListObserver and PurchasePresenter.selectProduct replace the products list and call
 * notifyDataSetChanged to redraw the cards.
 */
package purchase.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.model.SelectableProductInfo;

import app.pricing.JobSchedulingConfigFactory;
import app.remoteconfig2.RemoteConfigManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class ProductAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Copied into each holder on bind, so this must be set before cards are tapped, or
     * ProductCardClickListener ignores the click.
     */
    public PurchaseView purchaseView;
    /**
     * Replaced as a whole by ProductListObserver and PurchasePresenter.selectProduct; getItemCount
     * and binding always read the current list.
     */
    public ArrayList<SelectableProductInfo> products = new ArrayList<>();

    public ProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectableProductInfo item = products.get(position);
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;

        // Holders are recycled, so the view, list and position are refreshed on every bind; the
        // click listener reads them when the card is tapped, not when it was created.
        productViewHolder.purchaseView = purchaseView;
        productViewHolder.products = products;
        productViewHolder.position = position;

        String title = "";
        if (item != null) {
            String productId = item.getProductItem().productId;
            // Known subscription ids get fixed string resources, and weekly and monthly share one
            // title. Any other id uses the product's own title.
            switch (productId) {
                case "lifetime_premium":
                case "lifetime_premium_offer":
                    title = context.getResources().getString(2131952279);
                    break;

                case "weekly_premium":
                case "monthly_premium":
                    title = context.getResources().getString(2131951965);
                    break;

                case "yearly_premium":
                    title = context.getResources().getString(2131951966);
                    break;

                case "monthly_premium_without_trial":
                    title = context.getResources().getString(2131952166);
                    break;

                case "yearly_premium_without_trial":
                    title = context.getResources().getString(2131952497);
                    break;

                default:
                    title = item.getTitle(context);
            }
        }
        productViewHolder.titleText.setText(title);

        String description = "";
        // The description uses a second grouping: monthly ids with and without trial share one
        // text, yearly ids likewise, and every other id, lifetime included, gets the default text.
        switch (item.getProductItem().productId) {
            case "weekly_premium":
                description = context.getString(2131952493);
                break;
            case "monthly_premium":
            case "monthly_premium_without_trial":
                description = context.getString(2131952165);
                break;
            case "yearly_premium":
            case "yearly_premium_without_trial":
                description = context.getString(2131952496);
                break;
            default:
                description = context.getString(2131952028);
        }
        productViewHolder.descriptionText.setText(description);

        // Currency code, then the value from microsToUnits with two decimals in US format, e.g.
        // currency "USD" and 4.99 give "USD 4.99" whatever the device locale.
        productViewHolder.priceText.setText(String.format(Locale.US, "%s %.2f", item.getProductItem().currency, JobSchedulingConfigFactory.microsToUnits(item.getProductItem().priceMicros)));

        // The saving percentage is formatted with US grouping, e.g. 40 gives "40" and 1234 gives
        // "1,234", then inserted into the same format string that also feeds the second savings
        // badge below.
        productViewHolder.savingsPercentText.setText(context.getString(2131952301, NumberFormat.getInstance(Locale.US).format(item.getOfferCostSavingPercentage())));

        productViewHolder.offerText.setText(context.getString(2131952265));

        productViewHolder.newSavingsPercentText.setText(context.getString(2131952301, NumberFormat.getInstance(Locale.US).format(item.getOfferCostSavingPercentage())));

        productViewHolder.newOfferText.setText(context.getString(2131952265));

        productViewHolder.costWithoutOfferText.setText(item.getCostDetailsWithoutOffer());


        // Only the first card in list order shows the original savings badge; every later card
        // shows the alternate one. Both are filled above, so only visibility differs.
        if(position == 0){
            productViewHolder.savingsLayout.setVisibility(View.VISIBLE);
            productViewHolder.newSavingsLayout.setVisibility(View.GONE);
        } else{
            productViewHolder.savingsLayout.setVisibility(View.GONE);
            productViewHolder.newSavingsLayout.setVisibility(View.VISIBLE);
        }

        // Year-end sale variant of the product card
        FirebaseRemoteConfig remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
        // When remote config is unavailable the default 2 is used, so only a fetched value of
        // exactly 1 selects the sale styling. This check must agree with onCreateViewHolder,
        // because the views styled here come from the layout chosen there.
        if ((remoteConfig == null ? 2L : remoteConfig.getLong("year_end_sale_purchase_screen_variant")) == 1L) {
            if (item.isSelected()) {
                productViewHolder.newSavingsPercentText.setTextColor(context.getColor(2131100580));
                productViewHolder.newOfferText.setTextColor(context.getColor(2131100580));
                productViewHolder.newSavingsLayout.setBackground(context.getDrawable(2131231668));
                productViewHolder.cardView.setBackground(context.getDrawable(2131231688));
                productViewHolder.radioImage.setImageResource(2131231666);
                productViewHolder.titleText.setTextColor(context.getColor(2131100581));
            } else {
                productViewHolder.newSavingsPercentText.setTextColor(context.getColor(2131099782));
                productViewHolder.newOfferText.setTextColor(context.getColor(2131099782));
                productViewHolder.newSavingsLayout.setBackground(context.getDrawable(2131230967));
                productViewHolder.cardView.setBackground(context.getDrawable(2131231686));
                productViewHolder.radioImage.setImageResource(2131230966);
                productViewHolder.titleText.setTextColor(context.getColor(2131100632));
            }
        } else {
            // In the standard variant the savings badge text colour is the same whether or not the
            // card is selected; only the other text views, the backgrounds and the radio image
            // change with selection.
            productViewHolder.newSavingsPercentText.setTextColor(context.getColor(2131100632));
            productViewHolder.newOfferText.setTextColor(context.getColor(2131100632));
            if (item.isSelected()) {
                productViewHolder.titleText.setTextColor(context.getColor(2131100580));
                productViewHolder.priceText.setTextColor(context.getColor(2131100580));
                productViewHolder.costWithoutOfferText.setTextColor(context.getColor(2131099767));
                productViewHolder.descriptionText.setTextColor(context.getColor(2131100580));
                productViewHolder.periodText.setTextColor(context.getColor(2131100580));
                productViewHolder.newSavingsLayout.setBackground(context.getDrawable(2131231669));
                productViewHolder.cardView.setBackground(context.getDrawable(2131231689));
                // A recycled holder may still carry the tint set in the unselected branch, so the
                // filter is cleared before the selected radio image is shown.
                productViewHolder.radioImage.clearColorFilter();
                productViewHolder.radioImage.setImageResource(2131231667);
            } else {
                productViewHolder.titleText.setTextColor(context.getColor(2131100632));
                productViewHolder.priceText.setTextColor(context.getColor(2131100632));
                productViewHolder.costWithoutOfferText.setTextColor(context.getColor(2131099766));
                productViewHolder.descriptionText.setTextColor(context.getColor(2131100632));
                productViewHolder.periodText.setTextColor(context.getColor(2131100632));
                productViewHolder.newSavingsLayout.setBackground(context.getDrawable(2131230968));
                productViewHolder.cardView.setBackground(context.getDrawable(2131231687));
                productViewHolder.radioImage.setImageResource(2131230966);
                productViewHolder.radioImage.setColorFilter(context.getColor(2131099781));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FirebaseRemoteConfig remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
        View view;
        // Same rule as in onBindViewHolder: a value of 1 inflates the sale card layout, and any
        // other value or a missing config inflates the standard card.
        if ((remoteConfig == null ? 2L : remoteConfig.getLong("year_end_sale_purchase_screen_variant")) == 1L) {
            view = LayoutInflater.from(parent.getContext()).inflate(2131558621, parent, false);
        } else {
             view = LayoutInflater.from(parent.getContext()).inflate(2131558622, parent, false);
        }

        ProductViewHolder productViewHolder = new ProductViewHolder(view);
        // Starts with an empty list so the holder never holds null before its first bind.
        productViewHolder.products = new ArrayList<>();

        productViewHolder.cardView = view.findViewById(R.id.bg_layout);
        ConstraintLayout planLayout = view.findViewById(R.id.productLayout);
        productViewHolder.radioImage = view.findViewById(R.id.radio_btn_image);
        productViewHolder.titleText = view.findViewById(R.id.tv_title);
        productViewHolder.descriptionText = view.findViewById(R.id.tv_description);
        productViewHolder.periodText = view.findViewById(R.id.period);
        productViewHolder.priceText = view.findViewById(R.id.tv_original_price);
        productViewHolder.costWithoutOfferText = view.findViewById(R.id.tv_price_with_offer);
        // Strikes through the cost-without-offer text, adding the strike flag to the price text's
        // current paint flags.
        productViewHolder.costWithoutOfferText.setPaintFlags(productViewHolder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        productViewHolder.savingsLayout = view.findViewById(R.id.savings_offer);
        productViewHolder.savingsPercentText = view.findViewById(R.id.tv_offer_secondary);
        productViewHolder.offerText = view.findViewById(R.id.tv_offer_main);

        productViewHolder.newSavingsLayout = view.findViewById(R.id.savings_offer_new);
        productViewHolder.newSavingsPercentText = view.findViewById(R.id.tv_offer_secondary_new);
        productViewHolder.newOfferText = view.findViewById(R.id.tv_offer_main_new);

        // One listener per holder, attached once at creation; it reads the holder's fields at
        // click time, so rebinding needs no new listener.
        ProductCardClickListener listener = new ProductCardClickListener(productViewHolder);
        productViewHolder.cardView.setOnClickListener(listener);

        return productViewHolder;
    }

    /**
     * Caches the card's child views and the bind-time context (view, list, position) that the card
     * click listener needs.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        public ArrayList<SelectableProductInfo> products;
        public PurchaseView purchaseView;
        public LinearLayout savingsLayout, newSavingsLayout;
        public TextView savingsPercentText, newSavingsPercentText;
        public CardView cardView;
        public ImageView radioImage;
        public TextView titleText, priceText, costWithoutOfferText, periodText, descriptionText, newOfferText, offerText;
        public int position;

        public ProductViewHolder(View itemView) {
            super(itemView);
        }
    }
}
