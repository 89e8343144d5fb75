/*
 * Navigation item listener that selects nothing: returning false tells NavigationView not to mark
 * the tapped item as selected.
 */
package app.home;

import com.google.android.material.navigation.NavigationView;

public final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainScreen screen;

    public NavigationItemListener(MainScreen mainScreen) {
        this.screen = mainScreen;
    }

    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem item) {
        return false;
    }
}
