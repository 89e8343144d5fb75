/*
 * A touch is mapped to a progress along the track between the two handle margins. ACTION_DOWN
 * picks what is dragged, and moveTo clamps the value, notifies whichever delegates are set, and
 * redraws. Handle width is a quarter of the view's height, and every x position comes from xOf, so
 * drawing and hit-testing share one geometry.
 */
package app.math;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trim range bar of the merge settings screen and the preview: a track with a left and a right
 * handle (progress 0..1, kept at least minProgressDiff apart) and a play position. Dragging a
 * handle reports the handle's new progress; dragging elsewhere scrubs the play position.
 */
public final class TimelineView extends View {
    /** The preview's delegate. */
    public interface Listener {
        void onDragStarted();

        void onDragEnded();

        void onLeftProgressChanged(float progress);

        void onRightProgressChanged();

        void onScrubbed(float progress);
    }

    /** The merge settings screen's delegate. */
    public interface RangeChangeListener {
        void onPlayProgress(float progress);

        void onTouchEnded();

        void onLeftProgressChanged(float progress);

        void onDragStarted();

        void onRightProgressChanged();
    }

    /**
     * Codes for what the current touch is dragging; NONE between touches.
     */
    private static final int NONE = 0, LEFT = 1, RIGHT = 2, PLAY = 3;

    private final Paint trackPaint = new Paint();
    private final Paint rangePaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint playPaint = new Paint();
    private float leftProgress = 0f;
    private float rightProgress = 1f;
    private float playProgress = 0f;
    /**
     * At the default 0 the two handles may meet.
     */
    private float minProgressDiff = 0f;
    /**
     * At 0, onMeasure keeps whatever height the parent measured.
     */
    private int timelineHeight;
    private int dragging = NONE;
    private Listener listener;
    private RangeChangeListener rangeListener;

    public TimelineView(Context context) {
        super(context);
        trackPaint.setColor(Color.DKGRAY);
        rangePaint.setColor(Color.argb(120, 30, 136, 229));
        handlePaint.setColor(Color.rgb(30, 136, 229));
        playPaint.setColor(Color.WHITE);
    }

    public void setMinProgressDiff(float minProgressDiff) {
        this.minProgressDiff = minProgressDiff;
    }

    public void setTimelineHeight(int timelineHeight) {
        this.timelineHeight = timelineHeight;
        // A new layout pass is needed for onMeasure to apply the new height.
        requestLayout();
    }

    public void setDelegate(Listener listener) {
        this.listener = listener;
    }

    /**
     * This overload is kept separately from the Listener one; both delegates can be set at once,
     * and each is notified.
     */
    public void setDelegate(RangeChangeListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    public float getRightProgress() {
        return rightProgress;
    }

    /** Shows a range set from outside (a picked time, another clip); tells no delegate. */
    public void setRange(float left, float right) {
        // No clamping and no minProgressDiff check are applied here.
        leftProgress = left;
        rightProgress = right;
        invalidate();
    }

    /** Drops the delegates so a closed screen gets no more calls. */
    public void release() {
        listener = null;
        rangeListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (timelineHeight > 0) {
            // A positive timelineHeight overrides only the height; the measured width stays.
            setMeasuredDimension(getMeasuredWidth(), timelineHeight);
        }
    }

    private float handleWidth() {
        // For example, a height of 80 gives handles 20 px wide.
        return getHeight() / 4f;
    }

    private float trackWidth() {
        // The floor of 1 keeps onTouchEvent's division from hitting zero on a narrow view. With
        // width 440 and height 80 the track is 400 px.
        return Math.max(1f, getWidth() - 2 * handleWidth());
    }

    private float xOf(float progress) {
        // With the numbers above, progress 0.5 lands at 20 + 0.5 × 400 = 220.
        return handleWidth() + progress * trackWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), hw = handleWidth();
        canvas.drawRect(hw, 0, getWidth() - hw, h, trackPaint);
        canvas.drawRect(xOf(leftProgress), 0, xOf(rightProgress), h, rangePaint);
        // The left handle sits outside the range on its left, and the right handle outside it on
        // its right. At 0 and 1 they fill the margins.
        canvas.drawRect(xOf(leftProgress) - hw, 0, xOf(leftProgress), h, handlePaint);
        canvas.drawRect(xOf(rightProgress), 0, xOf(rightProgress) + hw, h, handlePaint);
        float px = xOf(playProgress);
        // The play position is a 4 px line centred on its x.
        canvas.drawRect(px - 2, 0, px + 2, h, playPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch at x = 120 gives (120 − 20) / 400 = 0.25. Touches in the margins clamp to 0 or
        // 1.
        float progress = Math.max(0f, Math.min((event.getX() - handleWidth()) / trackWidth(), 1f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The grab zone is two handle widths in progress units: 20 / 400 × 2 = 0.1. The
                // left handle is tested first, so when both are in reach it wins.
                float slop = handleWidth() / trackWidth() * 2;
                if (Math.abs(progress - leftProgress) <= slop) {
                    dragging = LEFT;
                } else if (Math.abs(progress - rightProgress) <= slop) {
                    dragging = RIGHT;
                } else {
                    dragging = PLAY;
                }
                if (listener != null) listener.onDragStarted();
                moveTo(progress);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(progress);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == LEFT || dragging == RIGHT) {
                    if (listener != null) listener.onDragEnded();
                    if (rangeListener != null) rangeListener.onDragStarted();
                }
                dragging = NONE;
                // Sent on every release or cancel, scrubs included.
                if (rangeListener != null) rangeListener.onTouchEnded();
                return true;
            default:
                // Other actions, such as a second pointer, get the View's default handling.
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float progress) {
        if (dragging == LEFT) {
            // With right at 0.8 and minProgressDiff 0.1, a touch at 0.9 gives min(0.9, 0.7) = 0.7.
            // If right is below minProgressDiff, the floor at 0 leaves the handles closer than
            // that gap.
            leftProgress = Math.min(progress, rightProgress - minProgressDiff);
            leftProgress = Math.max(0f, leftProgress);
            if (listener != null) listener.onLeftProgressChanged(leftProgress);
            if (rangeListener != null) rangeListener.onLeftProgressChanged(leftProgress);
        } else if (dragging == RIGHT) {
            // The mirror of the left case: right stays at least minProgressDiff past left, then is
            // capped at 1.
            rightProgress = Math.max(progress, leftProgress + minProgressDiff);
            rightProgress = Math.min(1f, rightProgress);
            // No value is passed, so delegates read getRightProgress.
            if (listener != null) listener.onRightProgressChanged();
            if (rangeListener != null) rangeListener.onRightProgressChanged();
        } else if (dragging == PLAY) {
            // The play position is not held inside the left–right range.
            playProgress = progress;
            if (listener != null) listener.onScrubbed(progress);
            if (rangeListener != null) rangeListener.onPlayProgress(progress);
        }
        invalidate();
    }
}
