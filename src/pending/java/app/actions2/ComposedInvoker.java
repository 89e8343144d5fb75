/*
 * Wraps a receiver and one argument so they can be invoked later with a composer and a changed
 * value, dispatching on classId. Case 0 calls DenoisePromoSection.executeComposed with an l_2
 * callback. Every other classId calls RecordAudioView.RecordAudioContent with an e_2 permission
 * state. Both paths pass O0_2.a(1) and return z_2.a.
 */
package app.actions2;

import Fc.z_2;

import Tc.l_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

import app.render.RecordAudioView;

import app.permission3.e_2;

public final class ComposedInvoker implements p_2 {
    public final int classId;
    public final Object receiver;
    public final Object argument;

    public ComposedInvoker(Object receiver, int changed, int classId, Object argument) {
        this.classId = classId;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // classId selects which composable the receiver renders with the argument
        switch (classId) {
            case 0:
                {
                    DenoisePromoSection section = (DenoisePromoSection) this.receiver;
                    l_2 callback = (l_2) this.argument;
                    k composer = (k) composerArg;
                    ((Integer) changedArg).intValue();
                    section.executeComposed(callback, composer, O0_2.a(1));
                    return z_2.a;
                }
            // Any classId other than 0 lands here, so receiver and argument must be a
            // RecordAudioView and an e_2, or the casts throw ClassCastException.
            default:
                {
                    RecordAudioView recordAudioView = (RecordAudioView) this.receiver;
                    e_2 permissionState = (e_2) this.argument;
                    k composer = (k) composerArg;
                    ((Integer) changedArg).intValue();
                    recordAudioView.RecordAudioContent(permissionState, composer, O0_2.a(1));
                    return z_2.a;
                }
        }
    }
}
