package app.video.core.ui.base;

import android.view.LayoutInflater;

/** What a screen's views are built with. */
public final class ViewFactory {
    public final LayoutInflater layoutInflater;

    public ViewFactory(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }
}
