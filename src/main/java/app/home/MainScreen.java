/*
 * Holds the home screen's widgets and lets its listener set receive click events. Each widget
 * field is assigned from outside this class. bindClickEvent routes a view's clicks through
 * MenuClickListener. refreshAdVisibility reads the stored lifetime-user flag.
 */
package app.home;

import androidx.appcompat.app.ActionBarDrawerToggle;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvivan.video_merger.screens.common.Event;

import preferences.PreferenceStore;

public final class MainScreen extends mvc.ListenerRegistry<HomeActions> {
    public Button actionButton;
    public FrameLayout bannerContainer;
    public LinearLayout contentLayout;
    public DrawerLayout drawerLayout;
    public LinearLayout footerLayout;
    public LinearLayout headerLayout;
    public ComposeView lifetimeOfferView;
    public View videoCompressorItem;
    public View outputSectionItem;
    public View videoEditorItem;
    public View noiseReducerItem;
    public ImageView premiumItem;
    public android.view.ViewGroup navigationHeader;
    public LinearLayout menuButton;
    public ImageButton menuIcon;
    public ActionBarDrawerToggle navigationAdapter;
    /**
     * Counts taps on the version name for MenuClickListener. It is reset to zero after the
     * fifteenth tap and whenever the menu button is pressed.
     */
    public int menuTapCount = 0;
    public CardView premiumCard;
    public ConstraintLayout productsLayout;
    public ImageView recommendedAppsIcon;
    public ImageView removeAdsView;
    public LinearLayout subscriptionPanel;
    public TextView titleView;
    public TextView versionNameView;
    public ComposeView yearlyOfferView;

    /**
     * A new listener is made for each bound view. It carries the event, so one listener class can
     * tell every button apart.
     */
    public final void bindClickEvent(View view, Event event) {
        view.setOnClickListener(new MenuClickListener(this, event));
    }

    /**
     * Needs rootView to be a View that is already attached, because the preference lookup uses its
     * Context.
     */
    public final void refreshAdVisibility() {
        // When no value is stored, Boolean.FALSE is passed as the default, which leaves the action
        // button visible.
        if (PreferenceStore.getValue(((View) this.rootView).getContext(), Boolean.class, "is_life_time_user", Boolean.FALSE).booleanValue()) {
            // 4 is View.INVISIBLE, so the button keeps its layout space; 0 below is View.VISIBLE.
            this.actionButton.setVisibility(4);
        } else {
            this.actionButton.setVisibility(0);
        }
    }
}
