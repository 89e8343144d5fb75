/*
 * Fills a view's outline from the wrapped Chip's p field when it is set; otherwise it sets the
 * outline alpha to 0, so the outline casts no visible shadow.
 */
package app.chip.bridge;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        if (chip.p != null) {
            chip.p.getOutline(outline);
        } else {
            outline.setAlpha(0.0f);
        }
    }
}
