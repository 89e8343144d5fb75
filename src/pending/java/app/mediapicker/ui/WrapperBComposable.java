/*
 * Re-runs one of two composables chosen by caseIndex, both with the incoming Composer:
 * MediaPickerBar.clearAllRow for 0, otherwise WatermarkView.positionOptions. target must match the
 * case or the cast throws ClassCastException.
 */
package app.mediapicker.ui;

import Fc.Unit;
import editor.WatermarkView;
import f0.Composer;
import f0.O0_2;

// Recomposition callback; caseIndex selects the composable that is re-run.
public final class WrapperBComposable implements Tc.Function2 {

    public final Object target;
    public final int caseIndex;

    /**
     * flags is accepted but not stored; both branches pass O0_2.a(1) regardless.
     */
    public WrapperBComposable(int flags, int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        switch (caseIndex) {
            case 0: {
                MediaPickerBar bar = (MediaPickerBar) this.target;
                Composer composer  = (Composer)        arg0;
                ((Integer) arg1).getClass();

                int changedFlags = O0_2.a(1);
                bar.clearAllRow(composer, changedFlags);
                return Unit.a;
            }
            default: {
                WatermarkView watermarkView  = (WatermarkView) this.target;
                Composer composer            = (Composer)      arg0;
                ((Integer) arg1).getClass();

                int changedFlags = O0_2.a(1);
                watermarkView.positionOptions(composer, changedFlags);
                return Unit.a;
            }
        }
    }
}
