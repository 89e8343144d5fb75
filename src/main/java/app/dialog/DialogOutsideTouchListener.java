/*
 * Passes touches that land outside a dialog's content area on to the dialog as adjusted copies.
 * Each touch rebuilds the content rectangle from the content view's current bounds, shifted by
 * insets copied once at construction. A touch inside returns false so normal dispatch goes on. A
 * touch outside is copied, rewritten for the platform level and given to Dialog.onTouchEvent,
 * whose result is returned.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogOutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;

    public DialogOutsideTouchListener(Dialog bottomSheetDialog, Rect insets) {
        dialog = bottomSheetDialog;
        // Only left and top are kept, and they are read here once, so later edits to the Rect are
        // not seen.
        insetLeft = insets.left;
        insetTop = insets.top;
        touchSlop = ViewConfiguration.get(bottomSheetDialog.getContext())
                .getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View contents = view.findViewById(android.R.id.content);

        // For example, insets (16, 24) and a 300×200 content view at (0, 0) give the rectangle
        // (16, 24, 316, 224), so a touch at x 10 counts as outside.
        float left = insetLeft + contents.getLeft();
        float top = insetTop + contents.getTop();
        float right = left + contents.getWidth();
        float bottom = top + contents.getHeight();
        RectF rectF = new RectF(left, top, right, bottom);

        if (rectF.contains(event.getX(), event.getY())) {
            return false;
        }

        // Only the copy is rewritten, so the caller's event keeps its action and location.
        MotionEvent cancel = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            cancel.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below API 28 the event is sent as a down event placed just outside the view bounds.
            cancel.setAction(MotionEvent.ACTION_DOWN);
            // The point lies one pixel past the scaled window touch slop, so a bounds test that
            // allows for the slop still treats it as outside.
            cancel.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        view.performClick();
        return dialog.onTouchEvent(cancel);
    }
}
