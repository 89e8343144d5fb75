/*
 * Gives every RecyclerView item the same margin on all four sides, and pads the RecyclerView
 * itself by that amount.
 */
package app.preview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The padding is reset only when it differs from spacing. With spacing 8, neighbouring
        // items end up 8 + 8 = 16 apart, and edge items sit 16 from the border. Turning
        // clipToPadding off lets items draw into the padding while they scroll.
        if (parent.getPaddingLeft() != this.spacing) {
            int padding = this.spacing;
            parent.setPadding(padding, padding, padding, padding);
            parent.setClipToPadding(false);
        }
        int i = this.spacing;
        outRect.top = i;
        outRect.bottom = i;
        outRect.left = i;
        outRect.right = i;
    }
}
