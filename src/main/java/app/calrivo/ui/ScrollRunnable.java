/*
 * When run, scrolls the holder's horizontal scroll view fully to its right edge if toRight is
 * true, and otherwise to its left edge.
 */
package app.calrivo.ui;

import android.view.View;

public final class ScrollRunnable implements Runnable {

    public final EditorViewHolder holder;
    public final boolean toRight;

    public ScrollRunnable(EditorViewHolder holder, boolean toRight) {
        this.holder = holder;
        this.toRight = toRight;
    }

    @Override
    public final void run() {
        holder.scrollView.fullScroll(toRight ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
    }
}
