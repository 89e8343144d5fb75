/*
 * Shows the chosen promo apps in a RecyclerView, one row per entry of items. onCreateViewHolder
 * inflates the row layout and looks up its views once into the holder. onBindViewHolder fills
 * title and icon from the PromoApp and attaches a PromoItemClickListener that reads listener and
 * items again on click. Both public fields must be set before the RecyclerView asks for a count,
 * since getItemCount dereferences items directly.
 */
package app.promo2;

import com.selvivan.video_merger.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public final class PromoAppsAdapter extends
        RecyclerView.Adapter {

    /**
     * Gives click handlers their route back to the hosting fragment.
     */
    public PromoFragmentRef listener;

    public ArrayList<PromoApp> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromoAppViewHolder promoHolder = (PromoAppViewHolder) holder;
        PromoApp apps = items.get(position);
        // The fragment adds null when no candidate app remained, so such rows are hidden instead
        // of bound.
        if (apps == null) {
            promoHolder.itemView.setVisibility(View.GONE);
            return;
        }
        promoHolder.itemView.setVisibility(View.VISIBLE);
        promoHolder.titleView.setText(apps.getTitle());

        ImageView iconView = promoHolder.iconView;
        RequestBuilder iconRequest = (RequestBuilder) Glide
                .with(iconView).load(apps.getIconUrl()).centerCrop();
        
        // The bundled loading GIF is requested as a thumbnail, so it shows in the icon while the
        // remote icon loads.
        iconRequest
                .thumbnail((RequestBuilder) Glide.with(iconView).load("file:///android_asset/loading_gif.gif").centerCrop())
                .into(iconView);

        TextView ratingView = promoHolder.ratingView;
        ratingView.setText(apps.getRating());
        TextView downloadView = promoHolder.downloadView;
        downloadView.setText(apps.getDownload());

        // Rating and download text are still filled in, but both views are hidden on every row.
        ratingView.setVisibility(View.GONE);
        downloadView.setVisibility(View.GONE);

        // The listener keeps this bind-time position and looks the app up in items again when
        // tapped.
        promoHolder.rootView.setOnClickListener(new PromoItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                       int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_promo_app, parent, false);
        final PromoAppViewHolder holder = new PromoAppViewHolder(view);

        holder.titleView = view.findViewById(R.id.title);
        holder.ratingView = view.findViewById(R.id.rating);
        holder.downloadView = view.findViewById(R.id.download);
        holder.iconView = view.findViewById(R.id.icon);
        holder.rootView = view.findViewById(R.id.rootView);

        return holder;
    }

    public final class PromoAppViewHolder
            extends RecyclerView.ViewHolder {
        public TextView titleView, ratingView, downloadView;

        public View rootView;

        public ImageView iconView;

        public PromoAppViewHolder(View view) {
            super(view);
        }
    }
}
