/*
 * Runs one of two no-argument actions chosen by caseIndex. With a MediaPickerBar target it selects
 * all through its listener. With an Activity target it builds a window controller suited to the
 * SDK level and calls d(false) on it.
 */
package app.mediapicker.ui;

import Fc.Unit;
import N1.J_2;
import N1.e1_2;
import N1.m1_2;
import N1.n1_2;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import editor.listeners.SelectionListener;

// No-argument callback; caseIndex selects which action runs.
public final class WindowInsetsAction implements Tc.Function0 {

    public final Object target;
    public final int caseIndex;

    public WindowInsetsAction(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0: {
                SelectionListener listener = ((MediaPickerBar) target).expandState;
                // expandState may be null, in which case the call does nothing.
                if (listener != null) {
                    listener.selectAll();
                }
                return Unit.a;
            }
            default: {
                // picks the window controller implementation for the running SDK level
                Activity activity = (Activity) target;
                Window window     = activity.getWindow();
                View decorView    = window.getDecorView();
                J_2 controller    = new J_2(decorView);

                // Thresholds: 35 and above use n1_2, 30 to 34 use m1_2, and below 30 use e1_2; for
                // example, SDK 33 picks m1_2. All three get the same window and the same J_2
                // wrapper of the decor view.
                int sdk = Build.VERSION.SDK_INT;
                (sdk >= 35 ? new n1_2(window, controller)
                        : sdk >= 30 ? new m1_2(window, controller)
                        : new e1_2(window, controller)).d(false);
                return Unit.a;
            }
        }
    }
}
