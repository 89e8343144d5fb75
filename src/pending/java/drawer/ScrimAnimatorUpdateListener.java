/*
 * On each animation frame, sets the drawer's scrim color to the base scrim color with its alpha
 * replaced by Interpolation.lerp of the animated fraction between ScrimConstants.scrimAlpha and 0.
 */
package drawer;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

import animation.Interpolation;

import colors.ColorMath;

public final class ScrimAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DrawerLayout drawerLayout;

    public ScrimAnimatorUpdateListener(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.drawerLayout.setScrimColor(ColorMath.setAlpha(-1728053248, Interpolation.lerp(valueAnimator.getAnimatedFraction(), ScrimConstants.scrimAlpha, 0)));
    }
}
