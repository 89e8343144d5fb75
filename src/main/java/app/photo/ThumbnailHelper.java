/*
 * Builds an image thumbnail of a file at the requested size through ThumbnailUtils, passing no
 * cancellation signal so the call cannot be cancelled; decode failures surface as IOException.
 */
package app.photo;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Size;

import java.io.File;
import java.io.IOException;

public final class ThumbnailHelper {
    public static Bitmap createImageThumbnail(File file, Size size) throws IOException {
        return ThumbnailUtils.createImageThumbnail(file, size, null);
    }
}
