/*
 * Each call returns a new Bundle holding only the given key and string.
 */
package bundles;

import android.os.Bundle;

/**
 * A Bundle holding one string.
 */
public final class BundleUtils {

    public static Bundle of(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
