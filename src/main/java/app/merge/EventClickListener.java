/*
 * View click listener bound to one fixed Event. On a click it calls the matching
 * MergeResultListener method on every listener registered with the merge screen. Clicks are
 * handled only when AdManager.isAdsDisabled() returns false, and each handled click starts a 1000
 * ms cooldown.
 */
package app.merge;

import android.view.View;

import com.selvivan.video_merger.screens.common.Event;

import java.util.Collections;

import ads.AdManager;

public final class EventClickListener implements View.OnClickListener {
    public final MergeScreenView holder;
    public final Event event;

    public EventClickListener(MergeScreenView holder, Event event) {
        this.holder = holder;
        this.event = event;
    }

    @Override
    public final void onClick(View view) {
        // Ignore repeated clicks for one second
        if (!AdManager.isAdsDisabled()) {
            // The cooldown is started before any listener runs, so it is already set while the
            // callbacks execute.
            AdManager.startCooldown(1000L);
            // The switch runs once per listener, so every listener gets the same callback. With
            // ON_PLAY_BTN_CLICKED and two listeners, onPlay runs twice, once on each. An event not
            // listed in the cases calls nothing.
            for (MergeResultListener listener : Collections.unmodifiableSet(holder.listeners)) {
                switch (event) {
                    case ON_STOP_BTN_CLICKED:
                        listener.onStop();
                        break;
                    case ON_PLAY_BTN_CLICKED:
                        listener.onPlay();
                        break;
                    case ON_FEEDBACK_BTN_CLICKED:
                        listener.onFeedback();
                        break;
                    case ON_SHARE_BTN_CLICKED:
                        listener.onShare();
                        break;
                    case ON_DONE_BTN_CLICKED:
                        listener.onDone();
                        break;
                    case ON_DISMISS_BTN_CLICKED:
                        listener.onDismiss();
                        break;
                    case ON_BATTERY_OPTIMIZE__BTN_CLICKED:
                        listener.onBatteryOptimize();
                        break;
                    case ON_REPORT_ISSUE_BTN_CLICKED:
                        listener.onReportIssue();
                        break;
                    case ON_CUSTOM_OUTPUT_CLICKED:
                        listener.onCustomOutput();
                        break;
                    case REMOVE_AD_BUTTON_CLICKED:
                        listener.onRemoveAd();
                        break;
                }
            }
        }
    }
}
