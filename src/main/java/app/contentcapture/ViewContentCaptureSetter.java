/*
 * Sets the given view's content-capture importance to the value 1.
 */
package app.contentcapture;

import android.view.View;

public final class ViewContentCaptureSetter {
    public static void markImportantForContentCapture(View view) {
        view.setImportantForContentCapture(1);
    }
}
