/*
 * Routes the system back gesture to the controller's home action, so pressing back behaves like
 * the home button.
 */
package app.calrivo.ui;

import androidx.activity.OnBackPressedCallback;

public final class BackPressedCallback extends OnBackPressedCallback {

    public final CalriVoController editor;

    public BackPressedCallback(CalriVoController editor) {
        // Passing true enables the callback at once, so it intercepts back presses from the moment
        // it is registered.
        super(true);
        this.editor = editor;
    }

    @Override
    public final void handleOnBackPressed() {
        editor.onHomeClicked();
    }
}
