/*
 * When the drawer's closing animation finishes, it calls the drawer layout's c method with the
 * navigation view and false, then restores the scrim color.
 */
package drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public final class DrawerCloseListener extends AnimatorListenerAdapter {
    public final DrawerLayout drawerLayout;
    public final NavigationView navigationView;

    public DrawerCloseListener(DrawerLayout drawerLayout, NavigationView navigationView) {
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.drawerLayout.c(this.navigationView, false);
        // Resets the scrim to the full starting color that ScrimAnimatorUpdateListener fades out,
        // so the next opening shows it again.
        this.drawerLayout.setScrimColor(-1728053248);
    }
}
