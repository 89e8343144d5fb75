/*
 * Returns the content-capture session the platform holds for a view; the call needs API 29 or
 * later.
 */
package app.contentcapture;

import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

public final class ViewContentCapture {
    public static ContentCaptureSession contentCaptureSession(View view) {
        return view.getContentCaptureSession();
    }
}
