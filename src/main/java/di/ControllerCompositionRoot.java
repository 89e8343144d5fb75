package di;

import androidx.fragment.app.FragmentActivity;

import base.ScreenComponents;
import navigation.ScreenNavigator;

/** A screen's composition root: its activity, the view factory and the navigator. */
public final class ControllerCompositionRoot {
    public final FragmentActivity activity;

    public ControllerCompositionRoot(FragmentActivity activity) {
        this.activity = activity;
    }

    public ScreenComponents getViewFactory() {
        return new ScreenComponents(activity.getLayoutInflater());
    }

    public ScreenNavigator getScreenNavigator() {
        return new ScreenNavigator(activity);
    }
}
