/*
 * On every global layout pass, recomputes where the navigation view sits on screen and toggles
 * which edge inset foregrounds it draws. The top check also updates the content controller's
 * status-bar flag and menu padding. The bottom and right checks need the window size, so they run
 * only when an Activity is found by unwrapping the view's context; otherwise those two flags keep
 * their previous values.
 */
package drawer;

import navigation.ContentController;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.google.android.material.navigation.NavigationView;

public final class NavigationInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NavigationView navigationView;

    public NavigationInsetsListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void onGlobalLayout() {
        Rect bounds;
        NavigationView navigationView = this.navigationView;
        navigationView.getLocationOnScreen(navigationView.w);
        boolean drawBottomInset = true;
        boolean atTop = navigationView.w[1] == 0;
        ContentController contentController = navigationView.t;
        // Padding is touched only when the flag flips, so repeated layout passes leave it alone;
        // the top padding is the default only for a headerless menu behind the status bar.
        if (contentController.behindStatusBar != atTop) {
            contentController.behindStatusBar = atTop;
            int topPadding = 0;
            if (!(contentController.headerLayout.getChildCount() > 0) && contentController.behindStatusBar) {
                topPadding = contentController.defaultTopPadding;
            }
            View view = contentController.menuView;
            view.setPadding(0, topPadding, 0, view.getPaddingBottom());
        }
        boolean drawRightInset = false;
        navigationView.setDrawTopInsetForeground(atTop && navigationView.z);
        int left = navigationView.w[0];
        // True when the view starts at the left screen edge or lies fully off-screen to its left,
        // for example width 300 at x -300.
        navigationView.setDrawLeftInsetForeground(left == 0 || navigationView.getWidth() + left == 0);
        Context context = navigationView.getContext();
        // Walk the wrapped contexts to find the hosting activity
        Activity activity = null;
        while (true) {
            if (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                break;
            }
        }
        if (activity != null) {
            // API 30 and later read the current window bounds; older versions use the display's
            // real size as a rectangle from the origin.
            if (Build.VERSION.SDK_INT >= 30) {
                bounds = ((WindowManager) activity.getSystemService("window")).getCurrentWindowMetrics().getBounds();
            } else {
                Display defaultDisplay = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getRealSize(point);
                bounds = new Rect();
                bounds.right = point.x;
                bounds.bottom = point.y;
            }
            // For example, window height 2400 and view height 2400 at y 0 count as aligned; the
            // bottom inset also needs a navigation bar color with nonzero alpha and the view's own
            // flag.
            boolean alignedBottom = bounds.height() - navigationView.getHeight() == navigationView.w[1];
            boolean navBarVisible = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            if (!alignedBottom || !navBarVisible || !navigationView.A) {
                drawBottomInset = false;
            }
            navigationView.setDrawBottomInsetForeground(drawBottomInset);
            // With window width 1080 and view width 300, x 780 (right edge on the screen edge) or
            // x 1080 (fully off the right) enables the right inset.
            if (bounds.width() == navigationView.w[0] || bounds.width() - navigationView.getWidth() == navigationView.w[0]) {
                drawRightInset = true;
            }
            navigationView.setDrawRightInsetForeground(drawRightInset);
        }
    }
}
