/*
 * Turns a click on a home-screen view into the action for the event fixed at construction. Drawer,
 * counter and visibility changes act on the MainScreen directly. Other actions are delegated to
 * the registered HomeActions listeners.
 */
package app.home;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.selvivan.video_merger.screens.common.Event;

import java.util.Collections;

public final class MenuClickListener implements View.OnClickListener {
    public final Event event;
    public final MainScreen screen;

    public MenuClickListener(MainScreen mainScreen, Event event) {
        this.screen = mainScreen;
        this.event = event;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainScreen mainScreen = this.screen;
        // The switch runs once for each registered listener. With no listeners nothing happens,
        // not even the drawer toggle. With two listeners, the drawer toggle and the tap counter
        // each run twice per click.
        for (HomeActions homeActions : Collections.unmodifiableSet(mainScreen.listeners)) {
            switch (this.event) {
                case MENU_BTN_CLICKED:
                    // Pressing the menu resets the version-name tap counter.
                    mainScreen.menuTapCount = 0;
                    // 8388611 is Gravity.START
                    if (mainScreen.drawerLayout.isDrawerOpen(8388611)) {
                        mainScreen.drawerLayout.closeDrawers();
                    } else {
                        DrawerLayout drawerLayout = mainScreen.drawerLayout;
                        drawerLayout.openDrawer(8388611);
                    }
                    break;
                case VIDEO_EDITOR_ITEM_CLICKED:
                    homeActions.openVideoEditor();
                    break;
                case VIDEO_COMPRESSOR_ITEM_CLICKED:
                    homeActions.openMediaPicker();
                    break;
                case ON_PREMIUM_ITEM_CLICKED:
                    homeActions.showAdThenFinish();
                    break;
                case DENOISE_AUDIO_ITEM_CLICKED:
                    homeActions.checkAdCooldown();
                    break;
                case REMOVE_AD_BUTTON_CLICKED:
                    homeActions.onRemoveAdsClicked();
                    break;
                case OUTPUTS_ITEM_CLICKED:
                    homeActions.openOutputs();
                    break;
                case ON_VERSION_NAME_CLICKED:
                    // The counter grows across clicks because it lives on the screen, not on this
                    // listener.
                    int i = mainScreen.menuTapCount + 1;
                    mainScreen.menuTapCount = i;
                    // With one listener, the fifteenth tap shows an interstitial and restarts the
                    // count from zero.
                    if (i >= 15) {
                        homeActions.showInterstitialAd();
                        mainScreen.menuTapCount = 0;
                    }
                    break;
                case ON_CLOSE_RECOMMENDED_APPS_CLICKED:
                    // INVISIBLE hides the version name, banner and icon but keeps their space. The
                    // listener is then told to hide the recommended apps.
                    mainScreen.versionNameView.setVisibility(4);
                    mainScreen.bannerContainer.setVisibility(4);
                    mainScreen.recommendedAppsIcon.setVisibility(4);
                    homeActions.hideRecommendedApps();
                    break;
            }
        }
    }
}
