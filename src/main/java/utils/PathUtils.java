package utils;

import android.content.Context;
import android.net.Uri;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.io.File;

/**
 * Path helpers of the merger. CustomApplication sets the application context at start.
 */
public final class PathUtils {
    public static Context appContext;

    /**
     * A null directory leaves the name as it is.
     */
    public static String joinPath(String directory, String name) {
        return new File(directory, name).getPath();
    }

    /**
     * What ffmpeg reads for a file: the SAF parameter of its URI, or its path when it has no URI.
     */
    public static String getSafPathForRead(String uri, String path) {
        return uri == null ? path : FFmpegKitConfig.getSafParameterForRead(appContext, Uri.parse(uri));
    }
}
