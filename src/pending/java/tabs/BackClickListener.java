/*
 * Click handler that leaves the fragment's action mode; when the fragment has no action mode
 * callbacks, the click does nothing.
 */
package tabs;

import android.view.View;

import editor.views.ActionModeCallbacks;

public final class BackClickListener implements View.OnClickListener {

    public final TabsFragment owner;

    public BackClickListener(TabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ActionModeCallbacks callbacks = owner.getActionModeCallbacks();
        if (callbacks != null) {
            callbacks.exitActionMode();
        }
    }
}
