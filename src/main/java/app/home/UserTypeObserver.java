/*
 * Shows or hides the products area whenever the user type changes. The decision comes from
 * User.isPremium(), not from the emitted value. Non-premium users also get a ContextHolder started
 * on the subscription panel.
 */
package app.home;

import androidx.lifecycle.Observer;

import ads.ContextHolder;

import com.selvivan.video_merger.constants.User;

public final class UserTypeObserver implements Observer {
    public final HomePresenter host;

    public UserTypeObserver(HomePresenter homePresenter) {
        this.host = homePresenter;
    }

    @Override
    // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        User.Type type = (User.Type) obj;
        HomePresenter homePresenter = this.host;
        homePresenter.getClass();
        if (User.isPremium()) {
            // 8 is View.GONE, so premium users lose the space too; 0 below is VISIBLE.
            homePresenter.context.productsLayout.setVisibility(8);
        } else {
            homePresenter.context.productsLayout.setVisibility(0);
            new ContextHolder(homePresenter.activity, homePresenter.context.subscriptionPanel, homePresenter.activity).start();
        }
        // Runs in both branches, so the action button's visibility follows the lifetime flag.
        homePresenter.context.refreshAdVisibility();
    }
}
