/*
 * Clips a NavigationView to the inherited clipPath through a view outline provider installed at
 * construction. clip turns outline clipping on only when clipEnabled is false. In that case it
 * invalidates the outline so the provider reads clipPath again; otherwise it leaves outline
 * clipping off and only redraws the view.
 */
package nav.outline;

import android.graphics.Outline;
import android.graphics.Path;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.navigation.NavigationView;

public final class PathOutlineClipper extends OutlineClipper {

    public PathOutlineClipper(NavigationView navigationView) {
        installOutlineProvider(navigationView);
    }

    private void installOutlineProvider(View view) {
        ViewOutlineProvider provider =
                new ViewOutlineProvider() {
                    @Override
                    public final void getOutline(View view, Outline outline) {
                        // An empty path is skipped, so no path is set on the outline.
                        if (!clipPath.isEmpty()) {
                            outline.setPath(clipPath);
                        }
                    }
                };
        view.setOutlineProvider(provider);
    }

    @Override
    public final void clip(NavigationView navigationView) {
        navigationView.setClipToOutline(!canClip());
        if (canClip()) {
            navigationView.invalidate();
        } else {
            navigationView.invalidateOutline();
        }
    }

    @Override
    public final boolean canClip() {
        return clipEnabled;
    }
}
