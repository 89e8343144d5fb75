/*
 * Supplies the premium slider's pages, one slide per PremiumItemList entry, each inflated from
 * purchase_slide and filled with two drawable resources and a name.
 */
package purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.model.PremiumItemList;

import java.util.ArrayList;

/** The premium slides: a picture, an icon and a line of text each. */
public final class PremiumPagerAdapter extends RecyclerView.Adapter<PremiumPagerAdapter.SlideHolder> {
    public Context context;
    public ArrayList<PremiumItemList> items;

    public static final class SlideHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView icon;
        final TextView text;

        SlideHolder(View view) {
            super(view);
            image = view.findViewById(R.id.purchase_slide_image);
            icon = view.findViewById(R.id.purchase_slide_icon);
            text = view.findViewById(R.id.purchase_slide_text);
        }
    }

    @NonNull
    @Override
    public SlideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The slide is inflated with the parent for its layout parameters but not attached,
        // because RecyclerView attaches the holder's view itself.
        return new SlideHolder(LayoutInflater.from(context).inflate(R.layout.purchase_slide, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SlideHolder holder, int position) {
        PremiumItemList item = items.get(position);
        // getUrlImage and getUrlIcon are passed straight to setImageResource, so they must return
        // drawable resource ids.
        holder.image.setImageResource(item.getUrlImage());
        holder.icon.setImageResource(item.getUrlIcon());
        holder.text.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        // The slide count; items must be set before the adapter is attached, or this throws a
        // NullPointerException.
        return items.size();
    }
}
