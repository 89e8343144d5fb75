package app.ui.fab;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Mutable holder that pairs a floating action button with an animating flag and a counter, which
 * start at false and zero.
 */
public final class FabState {

    public boolean animating = false;

    public int count = 0;

    public final FloatingActionButton button;

    public FabState(FloatingActionButton button) {
        this.button = button;
    }
}
