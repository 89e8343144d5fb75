/*
 * Callback invoked with the Item whose list row was clicked.
 */
package adapters;

import com.selvivan.video_merger.model.Item;

public interface ItemClickListener {
    void onItemClick(Item item);
}
