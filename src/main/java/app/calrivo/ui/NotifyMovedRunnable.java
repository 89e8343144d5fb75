/*
 * When run, tells the holder's adapter that the item at position 1 moved to position 0, so the
 * list redraws that move.
 */
package app.calrivo.ui;

public final class NotifyMovedRunnable implements Runnable {

    public final EditorViewHolder holder;

    public NotifyMovedRunnable(EditorViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.presenter.notifyItemMoved(1, 0);
    }
}
