package utils;

import android.content.Context;

/**
 * Path helpers; CustomApplication sets the application context at start.
 */
public final class PathUtils {
    public static Context appContext;
}
