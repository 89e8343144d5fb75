package app.actions2;

import Fc.z_2;

import Tc.a_2;
import Tc.l_2;

import com.draranor.editor.data.enums.DownloadOrCancel;

/**
 * Passes DownloadOrCancel.CANCEL to onActionClicked on every invoke and discards what the callback
 * returns.
 */
public final class CancelDownloadAction implements a_2 {
    public final l_2 onActionClicked;

    public CancelDownloadAction(l_2 onActionClicked) {
        this.onActionClicked = onActionClicked;
    }

    @Override
    public final Object invoke() {
        onActionClicked.invoke(DownloadOrCancel.CANCEL);
        return z_2.a;
    }
}
