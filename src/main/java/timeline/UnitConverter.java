package timeline;

import android.content.res.Resources;

/**
 * Sizes in dp to pixels of this screen, rounded up.
 */
public final class UnitConverter {
    private UnitConverter() {
    }

    public static int scaleCeil(float dp) {
        return (int) Math.ceil(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
