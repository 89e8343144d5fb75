/*
 * Inflates one picker row, keeps its child views, and on a click of the row's root view forwards
 * the currently bound Item to every registered ItemClickListener. The adapter sets item during
 * binding and registers itself as a listener, so a click travels from the row to the adapter and
 * then to the dialog.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.model.Item;

import java.util.Collections;

import views.ListenerRegistry;

public final class ItemRowHolder extends ListenerRegistry<ItemClickListener> {
    /**
     * Reassigned on every bind, so a recycled row reports the item it shows now; null until first
     * bound.
     */
    public Item item;
    public final CardView card;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final ImageButton actionButton;
    public final TextView premiumBadge;

    public ItemRowHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_video_picker, parent, false);
        this.rootView = view;
        this.card = (CardView) view.findViewById(R.id.card_container);
        this.primaryText = (TextView) ((View) this.rootView).findViewById(R.id.primary_text);
        this.secondaryText = (TextView) ((View) this.rootView).findViewById(R.id.secondary_text);
        this.actionButton = (ImageButton) ((View) this.rootView).findViewById(R.id.action_btn);
        this.premiumBadge = (TextView) ((View) this.rootView).findViewById(R.id.premium_badge);
        ((View) this.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemRowHolder itemRowHolder = ItemRowHolder.this;
                // Iterates a read-only view of the registry's set, so a listener cannot modify the
                // set through this loop.
                for (ItemClickListener listener : Collections.unmodifiableSet(itemRowHolder.listeners)) {
                    listener.onItemClick(itemRowHolder.item);
                }
            }
        });
    }
}
