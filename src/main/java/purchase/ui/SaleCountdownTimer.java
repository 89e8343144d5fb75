/*
 * Counts down a sale period once per second, writing hours, minutes and seconds into the
 * PurchaseView's three timer unit fields. When time runs out it hides the timer, sets the content
 * top margin to 50 pixels, and replaces title and subtitle with remote-config texts, or fixed
 * fallbacks when config is unavailable.
 */
package purchase.ui;

import android.os.CountDownTimer;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.remoteconfig2.RemoteConfigManager;

public final class SaleCountdownTimer extends CountDownTimer {
    public final PurchaseView view;

    public SaleCountdownTimer(PurchaseView view, long millis) {
        // The second argument is the tick interval, so onTick runs about every 1000 ms until
        // millis have elapsed.
        super(millis, 1000);
        this.view = view;
    }

    @Override
    public void onFinish() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.contentLayout.getLayoutParams();
        // Layout margins are in pixels, so this is 50 px regardless of screen density.
        params.topMargin = 50;
        view.contentLayout.setLayoutParams(params);
        view.timerLayout.setVisibility(View.GONE);
        FirebaseRemoteConfig remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
        view.titleText.setText(remoteConfig == null ? "New Year Sale!!" : remoteConfig.getString("new_purchase_screen_title_after_end_time"));
        remoteConfig = RemoteConfigManager.getInstance().remoteConfig;
        view.subtitleText.setText(remoteConfig == null ? "Limited Time Offer!"
                : remoteConfig.getString("purchase_screen_sub_title_after_end_time"));
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Hours are not wrapped at 24, so 100 hours shows "100". Example: 3,725,000 ms gives 1
        // hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown "01", "02", "05".
        long hours = millisUntilFinished / (1000 * 60 * 60);
        long minutes = (millisUntilFinished / (1000 * 60)) % 60;
        long seconds = (millisUntilFinished / 1000) % 60;
        String time = String.format("%02d", hours);
        view.firstUnitValue.setText(time);
        String time2 = String.format("%02d", minutes);
        view.secondUnitValue.setText(time2);
        String time3 = String.format("%02d", seconds);
        view.thirdUnitValue.setText(time3);
    }
}
