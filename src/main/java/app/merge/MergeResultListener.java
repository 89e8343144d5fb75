/*
 * One callback per merge screen Event. EventClickListener calls the matching method on each
 * registered listener.
 */
package app.merge;

public interface MergeResultListener {
    void onDone();

    void onRemoveAd();

    void onShare();

    void onPlay();

    void onDismiss();

    void onReportIssue();

    void onCustomOutput();

    void onStop();

    void onFeedback();

    void onBatteryOptimize();
}
