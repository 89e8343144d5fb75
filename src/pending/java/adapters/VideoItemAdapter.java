/*
 * RecyclerView adapter that renders a list of Item objects as selectable picker rows and relays
 * row clicks to a dialog. onCreateViewHolder builds an ItemRowHolder, registers the adapter on it
 * and wraps it in an ItemViewHolder. onBindViewHolder then styles that row from the item at the
 * position. A click comes back through onItemClick and is passed on to the dialog. Callers replace
 * items and set hasPurchased directly, then notify the adapter for rows to refresh.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.User;
import com.selvivan.video_merger.model.Item;

import java.util.ArrayList;
import java.util.List;

import dialogs.BaseDialog;

public final class VideoItemAdapter extends RecyclerView.Adapter implements ItemClickListener {
    public final BaseDialog listener;
    public final LayoutInflater inflater;
    public List<Item> items = new ArrayList<>();
    public boolean hasPurchased;

    /**
     * The listener must also be a BaseDialog, otherwise the cast throws ClassCastException at
     * construction.
     */
    public VideoItemAdapter(Context context, ItemListener itemListener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = (BaseDialog) itemListener;
    }

    @Override
    public void onItemClick(Item item) {
        ((ItemListener) listener).onItemClick(item);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.D holder, int position) {
        ItemRowHolder row = ((ItemViewHolder) holder).row;
        Item item = this.items.get(position);
        boolean hasPurchased = this.hasPurchased;
        row.item = item;
        // Selected rows show the action button on an orange card with a white title; other rows
        // hide it and use a white card with the default text color.
        if (item.isSelected()) {
            row.actionButton.setVisibility(View.VISIBLE);
            row.card.setCardBackgroundColor(((View) row.rootView).getContext().getResources().getColor(R.color.deep_orange_300));
            row.primaryText.setTextColor(((View) row.rootView).getContext().getResources().getColor(R.color.colorWhite));
        } else {
            row.actionButton.setVisibility(View.GONE);
            row.card.setCardBackgroundColor(((View) row.rootView).getContext().getResources().getColor(R.color.white));
            row.primaryText.setTextColor(((View) row.rootView).getContext().getResources().getColor(R.color.textColor));
        }
        if (item.getSecondaryText() == null) {
            row.secondaryText.setVisibility(View.GONE);
        } else {
            row.secondaryText.setVisibility(View.VISIBLE);
            row.secondaryText.setText(item.getSecondaryText());
        }
        // The badge shows only for a premium item when neither hasPurchased nor User.isPremium()
        // is true; for example, a premium item with hasPurchased false and a non-premium user gets
        // the badge, while the same item after purchase does not.
        if (!item.isPremium() || hasPurchased || User.isPremium()) {
            row.premiumBadge.setVisibility(View.GONE);
        } else {
            row.premiumBadge.setVisibility(View.VISIBLE);
        }
        row.primaryText.setText(item.getPrimaryText());
    }

    @Override
    public RecyclerView.D onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemRowHolder itemRowHolder = new ItemRowHolder(inflater, parent);
        itemRowHolder.registerListener(this);
        return new ItemViewHolder(itemRowHolder);
    }

    public interface ItemListener {
        void onItemClick(Item item);
    }

    public static final class ItemViewHolder extends RecyclerView.D {
        public final ItemRowHolder row;

        public ItemViewHolder(ItemRowHolder row) {
            super((View) row.rootView);
            this.row = row;
        }
    }
}
