// Stand-in for FFmpegKit (com.arthenica.ffmpegkit, no longer served): log level and SAF
// parameters. A file URI or a content URI with a file path gives that path. Other content URIs
// read through a copy in the cache folder; a write goes to a cache file that is copied to the URI
// when the session that names it ends well.
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FFmpegKitConfig {
    private static final Map<String, Uri> PENDING_WRITES = new ConcurrentHashMap<>();
    private static final Map<String, Context> WRITE_CONTEXTS = new ConcurrentHashMap<>();
    private static Level logLevel = Level.AV_LOG_INFO;

    public static void setLogLevel(Level level) {
        logLevel = level;
    }

    public static String getSafParameterForRead(Context context, Uri uri) {
        String path = filePath(context, uri);
        if (path != null) {
            return path;
        }
        File copy = cacheFile(context, uri);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            copy(in, out);
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("Cannot read " + uri, e);
        }
        return copy.getAbsolutePath();
    }

    /**
     * The same, for a caller that also names the output format (the target keeps the URI's name).
     */
    public static String getSafParameterForWrite(Context context, Uri uri, String format) {
        return getSafParameterForWrite(context, uri);
    }

    public static String getSafParameterForWrite(Context context, Uri uri) {
        String path = filePath(context, uri);
        if (path != null) {
            return path;
        }
        String target = cacheFile(context, uri).getAbsolutePath();
        PENDING_WRITES.put(target, uri);
        WRITE_CONTEXTS.put(target, context);
        return target;
    }

    static void finishSafWrites(String[] arguments, boolean success) {
        for (String argument : arguments) {
            Uri uri = PENDING_WRITES.remove(argument);
            Context context = WRITE_CONTEXTS.remove(argument);
            if (uri == null || context == null) {
                continue;
            }
            File file = new File(argument);
            if (success) {
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    copy(in, out);
                } catch (IOException | RuntimeException ignored) {
                }
            }
            file.delete();
        }
    }

    private static String filePath(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    // The cache file keeps the extension of the document's name, so ffmpeg can tell its format.
    private static File cacheFile(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        String extension = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        return new File(context.getCacheDir(), "saf_" + System.nanoTime() + extension);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[65536];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
