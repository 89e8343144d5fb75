/*
 * After a save attempt, optionally shows a short failure toast and hides the loading bar in either
 * case.
 */
package app.calrivo.ui;

import android.view.View;
import android.widget.Toast;

public final class SaveFailedRunnable implements Runnable {
    public final CalriVoController editor;
    public final Boolean success;

    public SaveFailedRunnable(CalriVoController editor, Boolean success) {
        this.editor = editor;
        this.success = success;
    }

    @Override
    public final void run() {
        // The toast appears only when the flag is true. The Boolean is unboxed, so a null flag
        // throws NullPointerException before the bar is hidden.
        if (success) {
            Toast.makeText(editor.activity, "Failed to save info ", Toast.LENGTH_SHORT).show();
        }
        editor.binding.loadingBar.setVisibility(View.GONE);
    }
}
