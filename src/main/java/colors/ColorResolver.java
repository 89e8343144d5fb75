package colors;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** A colour resource of the app, resolved for the context's theme. */
public final class ColorResolver {
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
