/*
 * Click handler that, unless ClickThrottle.isThrottled() returns true, asks the controller's media
 * picker to reload its items; when no picker is attached, the click does nothing.
 */
package app.ui.main;

import android.view.View;

import clicks.ClickThrottle;
import editor.views.MediaPickerView;

public final class PremiumClickListener implements View.OnClickListener {
    public final ContentController controller;

    public PremiumClickListener(ContentController contentController) {
        this.controller = contentController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!ClickThrottle.isThrottled()) {
            MediaPickerView mediaPickerView = this.controller.mediaPicker;
            if (mediaPickerView != null) {
                mediaPickerView.reloadItems();
            }
        }
    }
}
