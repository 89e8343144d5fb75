/*
 * Lists the offered products in a RecyclerView, one row per ProductItem. The row at index selected
 * is marked through the view's selected state, and taps go to the click handler, which changes
 * selected and refreshes the list.
 */
package purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivan.video_merger.R;

import java.util.List;
import java.util.Locale;

import billing.ProductItem;

/** The products on offer, one row each with its title and price; one row is selected. */
public final class PremiumItemAdapter extends RecyclerView.Adapter<PremiumItemAdapter.ProductHolder> {
    public Context context;
    public List<ProductItem> products;
    public PurchaseItemClickHandler clickListener;
    public int selected;

    public static final class ProductHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;

        ProductHolder(View view) {
            super(view);
            title = view.findViewById(R.id.purchase_product_title);
            price = view.findViewById(R.id.purchase_product_price);
        }
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.purchase_product_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        ProductItem product = products.get(position);
        holder.title.setText(product.title);
        // priceMicros counts millionths of the currency unit, so 4990000 becomes 4.99 and shows
        // as, for example, "USD 4.99"; Locale.US keeps the decimal separator a dot.
        holder.price.setText(String.format(Locale.US, "%s %.2f", product.currency, product.priceMicros / 1_000_000.0));
        holder.itemView.setSelected(position == selected);
        // The position is read when the row is clicked, not captured when it is bound, so it stays
        // correct after rows move.
        holder.itemView.setOnClickListener(v -> clickListener.onItemClicked(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
