/*
 * Holds a target and a changed value, and when invoked with a composer calls one of two methods on
 * the target, chosen by classId. Case 0 calls DenoisePromoSection.PromoIcon and anything else
 * calls RecordAudioView.RecordingFooter. Both return z_2.a.
 */
package app.actions2;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

import app.render.RecordAudioView;

public final class SwitchingInvoker implements p_2 {
    public final int classId;
    public final Object target;
    public final int changed;

    /**
     * Parameter order is changed, classId, target; swapping the two ints selects the other branch.
     */
    public SwitchingInvoker(int changed, int classId, Object target) {
        this.classId = classId;
        this.target = target;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // classId selects which composable the target renders
        switch (classId) {
            case 0:
                {
                    DenoisePromoSection section = (DenoisePromoSection) this.target;
                    k composer = (k) composerArg;
                    ((Integer) changedArg).intValue();
                    // changed | 1 forces the lowest bit on, so a stored changed of 6 becomes 7 and
                    // 7 stays 7.
                    section.PromoIcon(composer, O0_2.a(changed | 1));
                    return z_2.a;
                }
            default:
                {
                    RecordAudioView recordAudioView = (RecordAudioView) this.target;
                    k composer = (k) composerArg;
                    ((Integer) changedArg).intValue();
                    recordAudioView.RecordingFooter(composer, O0_2.a(changed | 1));
                    return z_2.a;
                }
        }
    }
}
