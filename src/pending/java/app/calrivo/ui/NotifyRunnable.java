/*
 * With kind 0, tells the holder's adapter that the item at position 0 moved to position 1, the
 * reverse of NotifyMovedRunnable. Any other kind calls h() on the target.
 */
package app.calrivo.ui;

public final class NotifyRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * The constructor takes target before kind, the reverse of the field order.
     */
    public NotifyRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                EditorViewHolder contr = (EditorViewHolder) target;
                contr.presenter.notifyItemMoved(0, 1);
                break;
            default:
                // Any kind other than 0 requires target to be an io.grpc.internal.k, or this cast
                // throws ClassCastException.
                io.grpc.internal.k grpc = (io.grpc.internal.k) target;
                grpc.h();
                break;
        }
    }
}
