package base;

import androidx.fragment.app.DialogFragment;

import com.selvivan.video_merger.dialogs.common.DialogEnterAnimation;
import com.selvivan.video_merger.dialogs.common.DialogExitAnimation;

/**
 * The app's dialogs: a DialogFragment that carries how it enters and leaves.
 */
public class BaseDialog extends DialogFragment {
    public DialogEnterAnimation enterAnimation;
    public DialogExitAnimation exitAnimation;
}
