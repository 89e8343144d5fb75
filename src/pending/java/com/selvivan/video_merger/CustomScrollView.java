/*
 * A ScrollView that keeps a failed size change from crashing the screen. If the framework call
 * throws, it clears the current focus and retries once, and it reports a second failure to
 * Crashlytics.
 */
package com.selvivan.video_merger;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            super.onSizeChanged(w, h, oldw, oldh);
        } catch (Exception e) {
            try {
                // The cast assumes an Activity context; any other context throws here, and the
                // exception is recorded by the inner catch.
                Activity mContext = (Activity)getContext();
                View focusedView = mContext.getCurrentFocus();
                if (focusedView != null) {
                    focusedView.clearFocus();
                }
                super.onSizeChanged(w, h, oldw, oldh);
            } catch (Exception e1) {
                FirebaseCrashlytics.getInstance().recordException(e1);
            }
        }
    }
}
