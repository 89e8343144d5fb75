/*
 * Holds the alpha channel of the drawer scrim color, computed once.
 */
package drawer;

import android.graphics.Color;

public final class ScrimConstants {
    public static final int scrimAlpha = Color.alpha(-1728053248);
}
