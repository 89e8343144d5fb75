package scope;

import androidx.fragment.app.FragmentActivity;

/**
 * The activity a screen's dialogs and fragments are shown in; made once per activity.
 */
public final class FragmentScope {
    public FragmentActivity activity;
}
