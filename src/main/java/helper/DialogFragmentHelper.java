package helper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows the app's dialogs under a tag; the tag tells the screen which dialog a dismiss event
 * comes from.
 */
public final class DialogFragmentHelper {
    public final FragmentManager fragmentManager;

    public DialogFragmentHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void showDialog(DialogFragment dialog, String tag) {
        fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    public static String getDialogTag(DialogFragment dialog) {
        return dialog.getTag();
    }
}
